// Stand-in for MPAndroidChart's ChartData: the data sets a chart shows, with their value range.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<S extends IDataSet<? extends Entry>> {
    protected final List<S> mDataSets;

    /**
     * Unlike MPAndroidChart, whose ChartData works out and caches the value range when built, this
     * stub stores no range; getRango scans every entry on each call.
     */
    public ChartData(List<S> sets) { mDataSets = sets != null ? sets : new ArrayList<S>(); }

    public List<S> getDataSets() { return mDataSets; }
    public int getDataSetCount() { return mDataSets.size(); }

    public int getEntryCount() {
        int total = 0;
        for (S set : mDataSets) total += set.getEntryCount();
        return total;
    }

    public void setValueTextColor(int color) { for (S set : mDataSets) set.setValueTextColor(color); }
    public void setValueTextSize(float size) { for (S set : mDataSets) set.setValueTextSize(size); }

    /** {xMin, xMax, yMin, yMax} over every entry; zeros when there is none. */
    public float[] getRango() {
        float[] r = null;
        for (S set : mDataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (r == null) r = new float[]{e.getX(), e.getX(), e.getY(), e.getY()};
                r[0] = Math.min(r[0], e.getX()); r[1] = Math.max(r[1], e.getX());
                r[2] = Math.min(r[2], e.getY()); r[3] = Math.max(r[3], e.getY());
            }
        }
        return r != null ? r : new float[4];
    }
}
