// Stand-in for SpeedView's Speedometer: a plain gauge View that draws its low/medium/high arc, ticks, needle and value.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.anastr.speedviewlib.components.indicators.Indicator;

public abstract class Speedometer extends View {
    private final Paint pincel = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Indicator.Indicators indicador = Indicator.Indicators.NormalIndicator;
    private float minSpeed = 0f, maxSpeed = 100f, speed = 0f;
    private int startDegree = 135, endDegree = 405, lowSpeedPercent = 60, mediumSpeedPercent = 87;
    private int lowSpeedColor = Color.GREEN, mediumSpeedColor = Color.YELLOW, highSpeedColor = Color.RED;
    private int textColor = Color.BLACK, speedTextColor = Color.BLACK, unitTextColor = Color.BLACK;
    private float[] ticks = new float[0];
    private String unit = "Km/h";

    public Speedometer(Context context) { super(context); }
    public Speedometer(Context context, AttributeSet attrs) { super(context, attrs); }
    public Speedometer(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setIndicator(Indicator.Indicators indicator) { indicador = indicator; invalidate(); }
    public void setMinMaxSpeed(float min, float max) { minSpeed = min; maxSpeed = max; setSpeedAt(speed); }
    /**
     * The tremble setting is ignored and the needle stays still, whereas the real gauge shakes it
     * slightly around the current speed.
     */
    public void setWithTremble(boolean withTremble) { }
    public void setStartDegree(int degree) { startDegree = degree; invalidate(); }
    public void setEndDegree(int degree) { endDegree = degree; invalidate(); }
    public void setLowSpeedPercent(int percent) { lowSpeedPercent = percent; invalidate(); }
    public void setMediumSpeedPercent(int percent) { mediumSpeedPercent = percent; invalidate(); }
    public void setLowSpeedColor(int color) { lowSpeedColor = color; invalidate(); }
    public void setMediumSpeedColor(int color) { mediumSpeedColor = color; invalidate(); }
    public void setHighSpeedColor(int color) { highSpeedColor = color; invalidate(); }
    public void setTextColor(int color) { textColor = color; invalidate(); }
    public void setSpeedTextColor(int color) { speedTextColor = color; invalidate(); }
    public void setUnitTextColor(int color) { unitTextColor = color; invalidate(); }
    public void setUnit(String unit) { this.unit = unit; invalidate(); }
    public void setTicks(float... ticks) { this.ticks = ticks != null ? ticks : new float[0]; invalidate(); }
    public void setSpeedAt(float speed) { this.speed = Math.max(minSpeed, Math.min(maxSpeed, speed)); invalidate(); }
    /** The real gauge animates towards the value; this one shows it at once. */
    public void speedTo(float speed) { setSpeedAt(speed); }

    private float angulo(float valor) {
        float rango = maxSpeed - minSpeed;
        return startDegree + (rango == 0f ? 0f : (valor - minSpeed) / rango) * (endDegree - startDegree);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float d = getResources().getDisplayMetrics().density, grosor = 12 * d;
        float radio = Math.max(1f, Math.min(getWidth(), getHeight()) / 2f - grosor);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        RectF arco = new RectF(cx - radio, cy - radio, cx + radio, cy + radio);
        float barrido = endDegree - startDegree;
        pincel.setStyle(Paint.Style.STROKE);
        pincel.setStrokeWidth(grosor);
        pincel.setColor(lowSpeedColor);
        canvas.drawArc(arco, startDegree, barrido * lowSpeedPercent / 100f, false, pincel);
        pincel.setColor(mediumSpeedColor);
        canvas.drawArc(arco, startDegree + barrido * lowSpeedPercent / 100f, barrido * (mediumSpeedPercent - lowSpeedPercent) / 100f, false, pincel);
        pincel.setColor(highSpeedColor);
        canvas.drawArc(arco, startDegree + barrido * mediumSpeedPercent / 100f, barrido * (100 - mediumSpeedPercent) / 100f, false, pincel);

        pincel.setStyle(Paint.Style.FILL);
        pincel.setTextAlign(Paint.Align.CENTER);
        pincel.setTextSize(10 * d);
        pincel.setColor(textColor);
        for (float tick : ticks) {
            double a = Math.toRadians(angulo(tick));
            float r = radio - grosor - pincel.getTextSize() / 2f;
            canvas.drawText(formatear(tick), cx + (float) (Math.cos(a) * r), cy + (float) (Math.sin(a) * r) + pincel.getTextSize() / 3f, pincel);
        }
        double a = Math.toRadians(angulo(speed));
        // Only LineIndicator changes the needle here, to a thinner line, and NormalIndicator and
        // NeedleIndicator are drawn alike, unlike the real gauge, which gives each kind its own
        // shape.
        pincel.setStrokeWidth((indicador == Indicator.Indicators.LineIndicator ? 2 : 4) * d);
        pincel.setColor(Color.rgb(33, 150, 243));
        canvas.drawLine(cx, cy, cx + (float) (Math.cos(a) * radio), cy + (float) (Math.sin(a) * radio), pincel);
        canvas.drawCircle(cx, cy, 5 * d, pincel);
        pincel.setTextSize(16 * d);
        String valor = formatear(speed);
        float ancho = pincel.measureText(valor + " " + unit);
        pincel.setTextAlign(Paint.Align.LEFT);
        pincel.setColor(speedTextColor);
        canvas.drawText(valor, cx - ancho / 2f, cy + 24 * d, pincel);
        pincel.setColor(unitTextColor);
        canvas.drawText(" " + unit, cx - ancho / 2f + pincel.measureText(valor), cy + 24 * d, pincel);
    }

    private static String formatear(float v) {
        return v == Math.round(v) ? String.valueOf(Math.round(v)) : String.valueOf(Math.round(v * 10f) / 10f);
    }
}
