// Stand-in for MPAndroidChart's XAxis: range, label position and label formatter of the horizontal axis.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

public class XAxis extends ComponentBase {
    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    private XAxisPosition mPosition = XAxisPosition.TOP;
    private boolean mDrawLabels = true, mDrawGridLines = true, mCenterAxisLabels;
    private float mAxisMinimum = Float.NaN, mAxisMaximum = Float.NaN;
    private float mGranularity = 1f, mSpaceMin, mSpaceMax, mLabelRotationAngle;
    private IndexAxisValueFormatter mValueFormatter;

    public void setPosition(XAxisPosition position) { mPosition = position; }
    public void setDrawLabels(boolean enabled) { mDrawLabels = enabled; }
    public boolean isDrawLabelsEnabled() { return mDrawLabels; }
    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }
    public boolean isDrawGridLinesEnabled() { return mDrawGridLines; }
    public void setCenterAxisLabels(boolean enabled) { mCenterAxisLabels = enabled; }
    public boolean isCenterAxisLabelsEnabled() { return mCenterAxisLabels; }
    public void setAxisMinimum(float min) { mAxisMinimum = min; }
    public void setAxisMaximum(float max) { mAxisMaximum = max; }
    public void setGranularity(float granularity) { mGranularity = granularity; }
    public float getGranularity() { return mGranularity; }
    public void setSpaceMin(float space) { mSpaceMin = space; }
    public void setSpaceMax(float space) { mSpaceMax = space; }
    public void setLabelRotationAngle(float angle) { mLabelRotationAngle = angle; }
    public float getLabelRotationAngle() { return mLabelRotationAngle; }
    /**
     * This stub accepts only an IndexAxisValueFormatter, while MPAndroidChart's setValueFormatter
     * takes any axis value formatter.
     */
    public void setValueFormatter(IndexAxisValueFormatter formatter) { mValueFormatter = formatter; }

    /** Axis start: the one set, else the data's lowest x less the space before it. */
    public float getAxisMinimum(float dataMin) { return Float.isNaN(mAxisMinimum) ? dataMin - mSpaceMin : mAxisMinimum; }
    public float getAxisMaximum(float dataMax) { return Float.isNaN(mAxisMaximum) ? dataMax + mSpaceMax : mAxisMaximum; }

    public String getFormattedLabel(float value) {
        if (mValueFormatter != null) return mValueFormatter.getFormattedValue(value);
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }
}
