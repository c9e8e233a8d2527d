/*
 * A touch drawing surface for signatures. A finger-down starts a path, moves extend it with
 * midpoint-smoothed quadratic curves, and every event invalidates the view. onDraw then fills an
 * offscreen bitmap white and draws the path both into it and onto the screen, so obtenerbitmap
 * returns the image of the current stroke. The limpio flag records whether anything has been drawn
 * since construction or the last clear, and a fast run of multi-finger touches also clears the
 * drawing.
 */
package actin.mx.com.CPRRetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class CanvasVista extends View {
  //se construlle para que se dibuje


    private Bitmap bitmap;//se convierte en imagen

    private Canvas bitmapCanvas;
    private  Path panth;//metodo para dibujar
    private Paint paint; //para el color

    private float mX,mY;
    private static final float TOLERANCE = 5;

    private TextView textView;
    private int totalClicks = 0;



    public CanvasVista(Context context, AttributeSet attrs) {
        super(context, attrs);


        panth = new Path();

        paint  = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);

    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new bitmap and backing canvas are made on every size change, dropping the old image;
        // onDraw needs bitmapCanvas, which stays null until this has run.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        bitmapCanvas = new Canvas();
        bitmapCanvas.setBitmap(bitmap);

    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        bitmapCanvas.drawRGB(255,255,255);
        bitmapCanvas.drawPath(panth,paint);
        canvas.drawPath(panth,paint);

    }
//para audiar  en pintado
    private void startTouch(float x,float y ){
        panth.moveTo(x,y);
        mX = x;
        mY=y;
    }

    private void moveTouch(float x,float y ){
        float dx = Math.abs(x-mX);
        float dy = Math.abs(y-mY);

        // Movements under 5 px on both axes are ignored and the anchor stays put. From (0,0), a
        // move to (3,4) is skipped, while a move to (6,0) adds a curve with control (0,0) ending
        // at (3,0) and moves the anchor to (6,0).
        if(dx>=TOLERANCE||dy>=TOLERANCE){
            panth.quadTo(mX,mY,(x+mX)/2,(y+mY)/2);
            mX = x;
            mY=y;
        }
    }

    private void upTouch(int pointeCount){
    }

    public void clearCanvas() {

        panth.reset();
        invalidate();

        bitmap.eraseColor(Color.TRANSPARENT);
        limpio = true;

    }

    private boolean limpio = true;
    // para capturar  el evento de la pulasacion

    int clickCount = 0;
    long startTime;
    long duration=0;
    final int MAX =300;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // a rapid multi-finger tap sequence clears the signature
        if (event.getPointerCount()>1) {
            // Each multi-pointer event adds the growing clickCount to totalClicks: 1, 3, 6, 10,
            // 15, 21. The timer starts on the first of these, and on the sixth the total passes
            // 20; if that run took 300 ms or less, the drawing is cleared.
            clickCount++;
            totalClicks += clickCount;

            if (totalClicks == clickCount) {
                startTime = System.currentTimeMillis();

            }
            if (totalClicks > 20) {
                long endTime = System.currentTimeMillis() - startTime;
                duration += endTime;

                if (duration <= MAX) {
                    clearCanvas();
                    clickCount = 0;
                }
                    totalClicks=0;
                    duration = 0;

            }

        }

            // This switch runs for every event, including multi-pointer ones.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    limpio = false;

                    startTouch(x,y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveTouch(x,y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    invalidate();
                    break;
            }




        // Returning true claims the gesture, so the later move and up events keep arriving here.
        return true;
    }
    /**
     * Returns true until the first ACTION_DOWN after construction or clearCanvas.
     */
    public boolean clean (){
        return limpio;
    }
    public Bitmap obtenerbitmap(){
        return bitmap;
    }



}
