/*
 * Turns single taps on a RecyclerView's rows into item-click callbacks. Each touch event that
 * reaches onInterceptTouchEvent is first fed to a GestureDetector, and then the row under the
 * touch point and the RecyclerView are stored. When the detector reports a single tap, the stored
 * row and its layout position go to the OnItemClickListener. Returning false never claims the
 * gesture, so scrolling and the rows' own touch handling still run.
 */
package com.obtetro.coloringbynumber.palette;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 功 能：RecyclerView的条目点击监听
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private View childView;
    private RecyclerView recyclerView;

    public RecyclerItemClickListener(Context context, final OnItemClickListener onItemClickListener) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The detector is fed before childView is updated, so on the finger-up event this
                // sees the row found for the previous event. The row is null when the touch lands
                // on empty space, and then no click is reported.
                if (childView != null && onItemClickListener != null) {
                    onItemClickListener.onItemClick(childView, recyclerView.getChildLayoutPosition(childView));
                }
                return true;
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, final MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        childView = rv.findChildViewUnder(e.getX(), e.getY());
        recyclerView = rv;
        // Returning false lets the event continue on to RecyclerView and its children, so this
        // listener only observes.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
