/*
 * A ListView that asks its parent not to intercept touches whenever canScrollVertically reports
 * true, so vertical drags on the list go to the list and not to the enclosing view.
 */
package actin.mx.com.CPRRetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

public class BottomSheetListView extends ListView {

    public BottomSheetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (canScrollVertically(this)) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canScrollVertically(this)) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(ev);
    }

    public boolean canScrollVertically(AbsListView absListView) {

        boolean canScroll = false;
        // A null or empty list reports false; otherwise the result is true when the list
        // can scroll either up or down.
        if (absListView != null && absListView.getChildCount() > 0) {
            boolean canScrollUp = absListView.getFirstVisiblePosition() != 0
                | absListView.getChildAt(0).getTop() != 0;
            boolean canScrollDown = absListView.getLastVisiblePosition() < absListView.getCount() - 1
                    || absListView.getChildAt(absListView.getChildCount() - 1).getBottom()
                    > absListView.getHeight() - absListView.getPaddingBottom();
            canScroll = canScrollUp | canScrollDown;
        }

        return canScroll;

    }

}
