// Stand-in for MPAndroidChart's BarChart: draws one bar per entry, its value above it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends Chart<BarData> {
    public BarChart(Context context) { super(context); }
    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public BarChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (mData == null) throw new RuntimeException("You need to set data for the chart before grouping bars.");
        mData.groupBars(fromX, groupSpace, barSpace);
        notifyDataSetChanged();
    }

    @Override protected float margenX() { return mData.getBarWidth() / 2f; }

    @Override
    protected void dibujarSeries(Canvas canvas) {
        float mitad = mData.getBarWidth() / 2f;
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float arriba = py(Math.max(e.getY(), 0f)), abajo = py(Math.min(e.getY(), 0f));
                pincel.setColor(set.getColor());
                canvas.drawRect(px(e.getX() - mitad), arriba, px(e.getX() + mitad), abajo, pincel);
                // Values are drawn above every bar, without the check of the data set's
                // draw-values setting that the real chart makes.
                dibujarValor(canvas, set, e, px(e.getX()), arriba - dp(2));
            }
        }
    }
}
