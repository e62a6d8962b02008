/*
 * Horizontal palette list that draws a centred indicator bitmap over its items and snaps items to
 * the centre with PaletteSnapHelper. Scroll state changes and scroll steps are forwarded to an
 * optional OnPaletteScrollListener. Layout-dependent work is deferred to draw: each pass reads the
 * first child's width to find the centre slot, draws the indicator, runs a one-time initial
 * alignment, and performs any scroll requested by an item tap.
 */
package com.obtetro.coloringbynumber.palette;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.digital.paint.R;
import com.obtetro.coloringbynumber.tools.AppUtils;

public class PaletteListView extends RecyclerView {

    private static final String logTag = PaletteListView.class.getCanonicalName();

    private Interpolator interpolator = new LinearInterpolator();
    private Paint paint = new Paint();

    private int childWidth;
    private float offsetX;

    private Bitmap indicatorBitmap;

    private int scrollOffset;
    /**
     * Distance from a tapped item's left edge to the centre slot, consumed on the next draw.
     */
    private int pendingScrollDistance;
    /**
     * Stays true until the first draw that has a child, which calls alignToItem once.
     */
    private boolean needsInitialScroll;
    private boolean pendingScroll;
    private OnPaletteScrollListener listener;


    public PaletteListView(Context context) {
        this(context, null);
    }

    public PaletteListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaletteListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(getResources().getDimension(R.dimen.d_6));
        paint.setStyle(Paint.Style.FILL);

        indicatorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.zhuzi);

        needsInitialScroll = true;
        PaletteSnapHelper snapHelper = new PaletteSnapHelper();
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (listener != null) {
                            listener.onIdle();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        if (listener != null) {
                            listener.onDragging();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        if (listener != null) {
                            listener.onSettling();
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (listener != null) {
                    listener.onScrolled();
                }
            }
        });
        setupTouchListener();
    }

    private void setupTouchListener() {
        addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // For example, an item at x = 300 with offsetX = 200 gives 100, scrolling it 100
                // px left into the centre slot.
                pendingScrollDistance = (int) (view.getX() - offsetX);
                // The scroll is deferred to draw, and invalidate forces that pass to happen.
                pendingScroll = true;
                invalidate();
            }
        }));
    }

    private void alignToItem(RecyclerView list) {
        scrollToPosition(1073741822);

        int pageWidth = 0;

        // No code in this class assigns scrollOffset, so pageWidth stays 0 here.
        if (scrollOffset > 0) {
            pageWidth = childWidth - (scrollOffset % childWidth);
        }
        // With pageWidth 0, childWidth 100 and offsetX 250, the remainder is 50 and scrollBy is
        // 50; a remainder of 0 gives a full childWidth; a childWidth of 0 makes the float
        // remainder NaN, which casts to 0, so no scroll runs.
        int scrollBy = (int) (childWidth - ((offsetX - pageWidth) % childWidth));

        if (scrollBy > 0) {
            smoothScrollBy(scrollBy, 0, interpolator);
        }
    }

    public void setOnPaletteScrollListener(OnPaletteScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops every scroll listener, including the one added in the constructor, so after
        // reattaching the view no longer forwards scroll events.
        clearOnScrollListeners();
    }

    @Override
    public void draw(Canvas c) {
        // Children are drawn first, so the indicator bitmap overlays them.
        super.draw(c);

        if (getChildCount() > 0) {
            View firstChild = getChildAt(0);
            if (firstChild != null) {
                childWidth = firstChild.getWidth();
                // offsetX is the left edge the centred item would have; for example, width 1080
                // and childWidth 120 give 540 - 60 = 480.
                offsetX = (getWidth() / 2.0f) - ((float) childWidth / 2.0f);

                float tmpPosX = (getWidth() / 2.0f) - ((float) childWidth / 2.0f);
                // The indicator is centred horizontally over that slot, however wide the bitmap
                // is, and placed 5 dp from the top.
                c.drawBitmap(indicatorBitmap, tmpPosX - (indicatorBitmap.getWidth() - childWidth) / 2, AppUtils.dpToPx(getContext(), 5), null);


                // Running this in draw means a child has already been laid out, so childWidth
                // holds a real width.
                if (needsInitialScroll) {
                    needsInitialScroll = false;
                    alignToItem(this);
                }

                if (pendingScroll) {
                    pendingScroll = false;
                    // A smooth scroll causes further draws, and clearing the flag first keeps it
                    // from being started again.
                    smoothScrollBy(pendingScrollDistance, 0, interpolator);
                }
            }
        }
    }


    public interface OnPaletteScrollListener {
        void onScrolled();
        void onDragging();
        void onIdle();
        void onSettling();
    }

}
