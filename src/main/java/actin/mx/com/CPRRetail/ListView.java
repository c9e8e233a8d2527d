/*
 * Wraps the platform list so that each scroll callback becomes an up or down signal for one
 * registered listener. It compares the first visible position and the top offset of the first
 * child with the values kept from the previous callback.
 */
package actin.mx.com.CPRRetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

/**
 * ListView que avisa si el usuario desplaza la lista hacia arriba o hacia abajo.
 */
public class ListView extends android.widget.ListView {

    public interface OnDetectScrollListener {
        void onUpScrolling();

        void onDownScrolling();
    }

    private OnDetectScrollListener onDetectScrollListener;
    /**
     * Position and pixel offset seen on the previous onScroll. Both start at 0.
     */
    private int ultimoPrimero, ultimoTop;

    public ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int primero, int visibles, int total) {
                if (onDetectScrollListener == null || getChildCount() == 0) {
                    return;
                }
                int top = getChildAt(0).getTop();
                // Example: the first row stays 3 and its top moves from -20 to -10, which means
                // up; a first row of 4 after 3 means down.
                if (primero < ultimoPrimero || (primero == ultimoPrimero && top > ultimoTop)) {
                    onDetectScrollListener.onUpScrolling();
                } else if (primero > ultimoPrimero || top < ultimoTop) {
                    onDetectScrollListener.onDownScrolling();
                }
                ultimoPrimero = primero;
                ultimoTop = top;
            }
        });
    }

    public void setOnDetectScrollListener(OnDetectScrollListener onDetectScrollListener) {
        this.onDetectScrollListener = onDetectScrollListener;
    }
}
