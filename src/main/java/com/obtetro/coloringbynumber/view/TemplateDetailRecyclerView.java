/*
 * Extends RecyclerView so that each time scrolling comes to rest, it reports the first visible
 * adapter position and the left edge of the first child to an OnScrollPositionListener. It keeps
 * typed references to the LinearLayoutManager and AdapterTemplateDetail handed to it. Fresh values
 * are measured only when both are set; otherwise the last stored pair, initially 0 and 0, is sent.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtetro.coloringbynumber.adapter.AdapterTemplateDetail;
import com.obtetro.coloringbynumber.tools.Logger;

public class TemplateDetailRecyclerView extends RecyclerView {
    private AdapterTemplateDetail adapter;
    private LinearLayoutManager layoutManager;
    private OnScrollPositionListener scrollListener;

    /**
     * Last reported position and offset, kept between idle events so that a report made without a
     * layout manager or adapter repeats them.
     */
    private int firstVisiblePosition;
    private int firstVisibleOffset;

    public TemplateDetailRecyclerView(Context context) {
        this(context, null);
    }

    public TemplateDetailRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemplateDetailRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            if (layoutManager != null && adapter != null) {
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                // When no item is visible the layout manager gives -1, which is reported as 0.
                if (firstVisiblePosition == -1) {
                    firstVisiblePosition = 0;
                }
                // The offset is the child's left edge, so a first child scrolled 40 pixels past
                // the left side reports -40. With no child, the old offset is kept.
                View itemView = layoutManager.getChildAt(0);
                if (itemView != null) {
                    firstVisibleOffset = itemView.getLeft();
                }
            }

            // The listener is called on every idle state, even when the values did not change.
            if (scrollListener != null) {
                scrollListener.onScrolled(firstVisiblePosition, firstVisibleOffset);
            }
        }
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        try {
            // A layout manager of another type is still installed, but the cast fails and is
            // logged, and the previous reference stays; null clears the reference.
            layoutManager = (LinearLayoutManager) layout;
        } catch (Exception e) {
            Logger.log("CJY==template==layout", e.getMessage());
        }
    }
    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        try {
            // An adapter of another type is still installed, but the cast fails and is logged, and
            // the previous reference stays; null clears the reference.
            this.adapter = (AdapterTemplateDetail) adapter;
        } catch (Exception e) {
            Logger.log("CJY==template==detail", e.getMessage());
        }
    }

    /**
     * Replaces any earlier listener; null stops the reports.
     */
    public void setIOnScrollStateChanged(OnScrollPositionListener listener) {
        this.scrollListener = listener;
    }
    public OnScrollPositionListener getIOnScrollStateChanged() {
        return scrollListener;
    }

    public interface OnScrollPositionListener {
        void onScrolled(int position, int firstOffset);
    }
}
