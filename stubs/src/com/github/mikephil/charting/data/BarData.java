// Stand-in for MPAndroidChart's BarData: the bar series of a BarChart, their bar width and grouping.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BarData extends ChartData<IBarDataSet> {
    private float mBarWidth = 0.85f;

    public BarData() { super(new ArrayList<IBarDataSet>()); }
    public BarData(IBarDataSet... sets) { super(new ArrayList<>(Arrays.asList(sets))); }
    public BarData(List<IBarDataSet> sets) { super(sets); }

    public void setBarWidth(float width) { mBarWidth = width; }
    public float getBarWidth() { return mBarWidth; }

    /** Puts the i-th bars of all sets side by side in group i, groups starting at fromX. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        int n = mDataSets.size();
        float ancho = n * (mBarWidth + barSpace) + groupSpace;
        for (int s = 0; s < n; s++) {
            IBarDataSet set = mDataSets.get(s);
            for (int i = 0; i < set.getEntryCount(); i++)
                set.getEntryForIndex(i).setX(fromX + i * ancho + groupSpace / 2f + s * (mBarWidth + barSpace) + (barSpace + mBarWidth) / 2f);
        }
    }
}
