// Stand-in for MPAndroidChart's LineChart: draws each set as dots joined by lines, values above the dots.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends Chart<LineData> {
    public LineChart(Context context) { super(context); }
    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public LineChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public LineData getLineData() { return mData; }

    @Override
    protected void dibujarSeries(Canvas canvas) {
        // The stroke width is fixed at 1.5 dp for every set here, while MPAndroidChart's
        // LineDataSet lets each set choose its own line width through setLineWidth.
        pincel.setStrokeWidth(dp(1.5f));
        for (LineDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (i > 0) {
                    Entry antes = set.getEntryForIndex(i - 1);
                    pincel.setColor(set.getColor());
                    canvas.drawLine(px(antes.getX()), py(antes.getY()), px(e.getX()), py(e.getY()), pincel);
                }
                pincel.setColor(set.getCircleColor());
                canvas.drawCircle(px(e.getX()), py(e.getY()), dp(4), pincel);
                dibujarValor(canvas, set, e, px(e.getX()), py(e.getY()) - dp(6));
            }
        }
    }
}
