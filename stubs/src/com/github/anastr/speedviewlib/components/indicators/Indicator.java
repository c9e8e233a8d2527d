// Stand-in for SpeedView's Indicator: only the kinds of gauge needle the screens pick from.
package com.github.anastr.speedviewlib.components.indicators;

public abstract class Indicator {
    public enum Indicators { NormalIndicator, LineIndicator, NeedleIndicator }
}
