// Stand-in for MPAndroidChart's LineDataSet: the points of one line, drawn as dots joined by segments.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    private int mCircleColor = getColor();

    public LineDataSet(List<Entry> values, String label) { super(values, label); }

    public void setCircleColor(int color) { mCircleColor = color; }
    public int getCircleColor() { return mCircleColor; }
}
