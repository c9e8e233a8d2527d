// Stand-in for MPAndroidChart's LineData: the line series of a LineChart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;

public class LineData extends ChartData<LineDataSet> {
    public LineData(LineDataSet... sets) { super(new ArrayList<>(Arrays.asList(sets))); }
}
