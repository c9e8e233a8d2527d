// Stand-in for MPAndroidChart's Chart: a plain View that keeps its data, axes, legend and description and draws them simply.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    private Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(), mAxisRight = new YAxis();
    protected final Paint pincel = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF area = new RectF();
    private float minX, maxX, minY, maxY;

    public Chart(Context context) { super(context); }
    public Chart(Context context, AttributeSet attrs) { super(context, attrs); }
    public Chart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setData(T data) { mData = data; invalidate(); }
    public void setDescription(Description description) { mDescription = description; invalidate(); }
    public Legend getLegend() { return mLegend; }
    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public void notifyDataSetChanged() { invalidate(); }
    /**
     * Nothing is animated, and the chart is simply redrawn at its final values, whereas the real
     * chart grows the values along y over the given time.
     */
    public void animateY(int durationMillis) { invalidate(); }
    // Touch, zoom and offsets are not drawn by this stand-in.
    public void setTouchEnabled(boolean enabled) { }
    public void setScaleEnabled(boolean enabled) { }
    public void setScaleMinima(float scaleX, float scaleY) { }
    public void setDrawGridBackground(boolean enabled) { }
    public void setExtraBottomOffset(float offset) { }

    /** Room kept at each end of the x range for the entries' width (half a bar). */
    protected float margenX() { return 0f; }
    protected abstract void dibujarSeries(Canvas canvas);

    protected float dp(float valor) { return valor * getResources().getDisplayMetrics().density; }
    protected float px(float x) { return area.left + (x - minX) / (maxX - minX) * area.width(); }
    protected float py(float y) { return area.bottom - (y - minY) / (maxY - minY) * area.height(); }

    protected static String formatear(float v) {
        return v == Math.round(v) ? String.valueOf(Math.round(v)) : String.valueOf(Math.round(v * 10f) / 10f);
    }

    protected void dibujarValor(Canvas canvas, IDataSet<?> set, Entry e, float x, float y) {
        pincel.setColor(set.getValueTextColor());
        pincel.setTextSize(dp(set.getValueTextSize()));
        pincel.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(formatear(e.getY()), x, y, pincel);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        pincel.setStyle(Paint.Style.FILL);
        if (mData == null) {
            pincel.setColor(Color.rgb(247, 189, 51));
            pincel.setTextSize(dp(12));
            pincel.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, pincel);
            return;
        }
        float[] r = mData.getRango();
        minX = mXAxis.getAxisMinimum(r[0] - margenX());
        maxX = mXAxis.getAxisMaximum(r[1] + margenX());
        if (maxX <= minX) maxX = minX + 1f;
        minY = Math.min(0f, r[2]);
        maxY = Math.max(0f, r[3]);
        if (maxY <= minY) maxY = minY + 1f;
        maxY += (maxY - minY) * 0.15f;
        area.set(dp(4), dp(4), getWidth() - dp(4), getHeight() - dp(4));

        if (mLegend.isEnabled()) {
            pincel.setTextSize(dp(mLegend.getTextSize()));
            pincel.setTextAlign(Paint.Align.LEFT);
            float x = area.left, lado = pincel.getTextSize();
            for (int i = 0; i < mData.getDataSetCount(); i++) {
                IDataSet<?> set = (IDataSet<?>) mData.getDataSets().get(i);
                pincel.setColor(set.getColor());
                canvas.drawRect(x, area.bottom - lado, x + lado, area.bottom, pincel);
                x += lado + dp(4);
                String texto = set.getLabel() != null ? set.getLabel() : "";
                pincel.setColor(mLegend.getTextColor());
                canvas.drawText(texto, x, area.bottom - dp(1), pincel);
                x += pincel.measureText(texto) + dp(10);
            }
            area.bottom -= lado + dp(6);
        }

        boolean etiquetasX = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
        float giro = mXAxis.getLabelRotationAngle(), paso = Math.max(mXAxis.getGranularity(), (maxX - minX) / 100f);
        float inicio = (float) Math.ceil(minX / paso) * paso;
        pincel.setTextSize(dp(mXAxis.getTextSize()));
        if (etiquetasX) {
            float alto = pincel.getTextSize();
            if (giro != 0f) for (float v = inicio; v <= maxX; v += paso) alto = Math.max(alto, pincel.measureText(mXAxis.getFormattedLabel(v)));
            area.bottom -= alto + dp(4);
        }
        if (mAxisLeft.isEnabled()) {
            pincel.setTextSize(dp(mAxisLeft.getTextSize()));
            area.left += pincel.measureText(formatear(maxY)) + dp(4);
        }
        if (mAxisRight.isEnabled()) {
            pincel.setTextSize(dp(mAxisRight.getTextSize()));
            area.right -= pincel.measureText(formatear(maxY)) + dp(4);
        }

        pincel.setColor(Color.GRAY);
        canvas.drawLine(area.left, py(0f), area.right, py(0f), pincel);
        if (etiquetasX) {
            pincel.setTextSize(dp(mXAxis.getTextSize()));
            for (float v = inicio; v <= maxX; v += paso) {
                float pos = mXAxis.isCenterAxisLabelsEnabled() ? v + paso / 2f : v;
                if (pos > maxX) break;
                if (mXAxis.isDrawGridLinesEnabled()) {
                    pincel.setColor(Color.LTGRAY);
                    canvas.drawLine(px(pos), area.top, px(pos), area.bottom, pincel);
                }
                pincel.setColor(mXAxis.getTextColor());
                if (giro == 0f) {
                    pincel.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(mXAxis.getFormattedLabel(v), px(pos), area.bottom + dp(2) + pincel.getTextSize(), pincel);
                } else {
                    canvas.save();
                    canvas.rotate(-giro, px(pos), area.bottom + dp(2));
                    pincel.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(mXAxis.getFormattedLabel(v), px(pos), area.bottom + dp(2), pincel);
                    canvas.restore();
                }
            }
        }
        // Each enabled y axis gets only two labels, the top and the bottom of the range, where the
        // real chart spaces several labels along the axis.
        YAxis[] ejes = {mAxisLeft, mAxisRight};
        for (int i = 0; i < 2; i++) {
            if (!ejes[i].isEnabled()) continue;
            pincel.setColor(ejes[i].getTextColor());
            pincel.setTextSize(dp(ejes[i].getTextSize()));
            pincel.setTextAlign(i == 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float x = i == 0 ? area.left - dp(2) : area.right + dp(2);
            canvas.drawText(formatear(maxY), x, area.top + pincel.getTextSize(), pincel);
            canvas.drawText(formatear(minY), x, area.bottom, pincel);
        }
        if (mDescription != null && mDescription.isEnabled() && mDescription.getText() != null && !mDescription.getText().isEmpty()) {
            pincel.setColor(mDescription.getTextColor());
            pincel.setTextSize(dp(mDescription.getTextSize()));
            pincel.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), area.right, area.bottom - dp(2), pincel);
        }
        canvas.save();
        canvas.clipRect(area.left - dp(6), 0, area.right + dp(6), area.bottom);
        dibujarSeries(canvas);
        canvas.restore();
    }
}
