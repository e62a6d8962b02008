/*
 * Gives each grid cell RecyclerView offsets that split a fixed spacing evenly across spanCount
 * columns, so every column keeps the same width. Cells are placed by adapter position modulo
 * spanCount. Reverse layout puts the full spacing at both outer edges, a top margin on the first
 * row and a bottom margin on every row. Normal layout leaves the outer edges bare and adds top
 * spacing only from the second row on. An optional skip mode leaves two positions undecorated and
 * shifts the rest by one.
 */
package com.obtetro.coloringbynumber.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean reverseLayout;

    /**
     * Position whose item gets no offsets when hasSkipPosition is set; in that mode position 0 is
     * left alone too.
     */
    private int skipPosition;
    private boolean hasSkipPosition;
    /**
     * Never changed after construction, so in normal layout top spacing always starts at the
     * second row.
     */
    private boolean topOnlyAfterFirstRow = true;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean reverseLayout) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.reverseLayout = reverseLayout;
        this.skipPosition = 0;
        this.hasSkipPosition = false;
    }
    public GridSpacingItemDecoration(int spanCount, int spacing, boolean reverseLayout, int skipPosition, boolean hasSkipPosition) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.reverseLayout = reverseLayout;
        this.skipPosition = skipPosition;
        this.hasSkipPosition = hasSkipPosition;
    }

    @Override
    public void getItemOffsets(final Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (hasSkipPosition) {
            if (position == 0) return;
            if (position == skipPosition) return;
            // With spanCount 2, adapter position 1 becomes 2 and lands in column 0, as if one cell
            // came before it.
            position += 1;
        }
        final int column = position % spanCount;
        if (reverseLayout) {
            // Example with spanCount 3 and spacing 30: columns 0, 1 and 2 get left/right 30/10,
            // 20/20 and 10/30, so each column gives up 40 pixels and the outer edges get the full
            // 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Example with spanCount 3 and spacing 30: columns 0, 1 and 2 get left/right 0/20,
            // 10/10 and 20/0, so each column gives up 20 pixels and neighbouring cells end up 30
            // apart.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (topOnlyAfterFirstRow && position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
