/*
 * Adds spacing around theme cards in a grid RecyclerView and leaves items whose type is below 5
 * without offsets.
 */
package com.obtetro.coloringbynumber.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obtetro.coloringbynumber.database.ThemeMultipleItem;

import java.util.List;

public class ThemeItemDecoration extends RecyclerView.ItemDecoration {
    // 左右间距
    private int edgeSpacing;
    // item间的间距
    private int spacing;
    // 列数
    private int spanCount;
    private int firstThemeIndex = -1;
    private List<ThemeMultipleItem> items;

    public ThemeItemDecoration(int spanCount, int edgeSpacing, int spacing, List<ThemeMultipleItem> items) {
        this.edgeSpacing = edgeSpacing;
        this.spacing = spacing;
        this.spanCount = spanCount;
        this.items = items;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || items.get(position).getItemType() < 5) {
            return;
        }

        // The first theme position seen is kept for the decoration's lifetime and counted as
        // column zero.
        if (firstThemeIndex == -1) {
            // 记录第一个主题item的序号，用于计算所在列
            firstThemeIndex = position;
        }

        // Columns are counted from the first theme item. For example, with spanCount 2 and the
        // first theme at position 3, position 3 gets the edge spacing on its left and position 4
        // gets it on its right.
        if ((position - firstThemeIndex) % spanCount == 0) {
            // 左右两边
            outRect.set(edgeSpacing, 0, spacing / 2, spacing);
        } else {
            outRect.set(spacing / 2, 0, edgeSpacing, spacing);
        }
    }
}
