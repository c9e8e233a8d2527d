/*
 * Turns fling gestures on a view into four direction callbacks. onTouch passes every event to a
 * GestureDetector, whose onFling picks the dominant axis and calls the matching empty hook that a
 * subclass overrides.
 */
package actin.mx.com.CPRRetail;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Detecta deslizamientos a la derecha, izquierda, arriba y abajo; las pantallas sobrescriben
 * el metodo que les interesa.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    /**
     * Both thresholds apply only along the chosen axis: distance in pixels, speed in pixels per
     * second.
     */
    private static final int DISTANCIA_MINIMA = 100;
    private static final int VELOCIDAD_MINIMA = 100;
    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes onTouch return true, so the view keeps receiving
                // the rest of the gesture and onFling can fire.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null) {
                    return false;
                }
                float difX = e2.getX() - e1.getX();
                float difY = e2.getY() - e1.getY();
                // Example: dx 150, dy 40 and velocityX 300 make a right swipe. dx -80 fails the
                // distance test and returns false, with no fallback to the other axis.
                if (Math.abs(difX) > Math.abs(difY)) {
                    if (Math.abs(difX) > DISTANCIA_MINIMA && Math.abs(velocityX) > VELOCIDAD_MINIMA) {
                        if (difX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                        return true;
                    }
                } else if (Math.abs(difY) > DISTANCIA_MINIMA && Math.abs(velocityY) > VELOCIDAD_MINIMA) {
                    if (difY > 0) {
                        onSwipeBottom();
                    } else {
                        onSwipeTop();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeTop() {
    }

    public void onSwipeBottom() {
    }
}
