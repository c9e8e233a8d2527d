// Stand-in for MPAndroidChart's YAxis: a value axis the chart labels with its lowest and highest value.
package com.github.mikephil.charting.components;

public class YAxis extends ComponentBase {
    public enum AxisDependency { LEFT, RIGHT }
}
