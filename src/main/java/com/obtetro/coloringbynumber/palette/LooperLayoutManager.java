/*
 * Horizontal LinearLayoutManager that lays out and scrolls its children itself, optionally
 * wrapping from the last item back to the first. onLayoutChildren places items left to right until
 * the width is filled. scrollHorizontallyBy adds at most one child on the leading edge through
 * fillChildren, shifts every child, then recycles those fully off screen through recycleChildren.
 * Child order is kept equal to screen order, so the first and last children are the leftmost and
 * rightmost. circular starts false, which stops scrolling at either end.
 */
package com.obtetro.coloringbynumber.palette;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LooperLayoutManager extends LinearLayoutManager {
    private static final String logTag = LooperLayoutManager.class.getCanonicalName();
    private boolean circular;

    protected LooperLayoutManager() {
        super(null, HORIZONTAL, false);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Children wrap their content, so each item's measured width decides how wide its slot is.
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With no items there is nothing to lay out, and existing children are left as they are.
        if (getItemCount() <= 0) {
            return;
        }
        // 跳过preLayout
        if (state.isPreLayout()) {
            return;
        }

        // 将视图分离放到scrap缓存中
        detachAndScrapAttachedViews(recycler);

        // Children go left to right from x = 0. The loop stops after the running left edge passes
        // getWidth(), so one partly hidden child is included.
        int itemCount = getItemCount();
        int left = 0;
        for (int i = 0; i < itemCount; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);

            // 测量child
            measureChildWithMargins(child, 0, 0);
            int width = getDecoratedMeasuredWidth(child);
            int height = getDecoratedMeasuredHeight(child);

            // 摆放child的位置
            layoutDecorated(child, left, 0, left + width, height);

            left += width;
            // 可使用的宽度,超出就不再填充
            if (left > getWidth()) {
                break;
            }
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // 填充view
        int consume = fillChildren(dx, recycler, state);
        if (consume == 0) {
            return 0;
        }

        // 移动items
        offsetChildrenHorizontal(-consume);

        // 回收离开屏幕的view
        recycleChildren(dx, recycler, state);
        // The returned amount is how much of the requested scroll happened; 0 reports that nothing
        // moved.
        return consume;
    }

    private int fillChildren(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (dx > 0) {
            // 向左滑动
            View lastView = getChildAt(getChildCount() - 1);
            if (lastView == null) {
                return 0; // 当前没有View,手指滑动时不会滑动
            }
            int position = getPosition(lastView);
            // lastItem的右边
            if (lastView.getRight() < getWidth()) {
                View child = null;
                // At the last position, circular mode continues with position 0; otherwise dx is
                // zeroed so this scroll consumes nothing.
                if (position == getItemCount() - 1) { // 循环数据的最后一个元素
                    if (circular) {
                        child = recycler.getViewForPosition(0);
                    } else {
                        dx = 0;
                    }
                } else {
                    child = recycler.getViewForPosition(position + 1);
                }

                if (child == null) { // 无更多视图填充，不可再滑动
                    return dx;
                }
                addView(child);

                // 测量child
                measureChildWithMargins(child, 0, 0);
                int width = getDecoratedMeasuredWidth(child);
                int height = getDecoratedMeasuredHeight(child);

                // 摆放child的位置
                layoutDecorated(child, lastView.getRight(), 0, lastView.getRight() + width, height);
            }
        } else {
            // 向右滑动
            View firstView = getChildAt(0);
            if (firstView == null) {
                return 0; // 当前没有View
            }
            int position = getPosition(firstView);
            // 保证item向右滑动时可以显示到界面
            if (firstView.getLeft() >= 0) {
                View child = null;
                if (position == 0) { // 循环数据的最前面
                    if (circular) {
                        // Circular mode wraps to the last adapter position, for example 9 when
                        // there are 10 items.
                        child = recycler.getViewForPosition(getItemCount() - 1);
                    } else {
                        return 0; // 不循环 && 向右滑动 : 不可再滑动
                    }
                } else {
                    child = recycler.getViewForPosition(position - 1);
                }

                if (child == null) { // 无更多视图填充，不可再滑动
                    return 0;
                }

                // Index 0 keeps child order equal to screen order, which fillChildren relies on
                // when it reads getChildAt(0) and getChildAt(getChildCount() - 1).
                addView(child, 0); // 添加到最前面

                // 测量child
                measureChildWithMargins(child, 0, 0);
                int width = getDecoratedMeasuredWidth(child);
                int height = getDecoratedMeasuredHeight(child);

                // 摆放child的位置
                layoutDecorated(child, firstView.getLeft() - width, 0, firstView.getLeft(), height);
            }
        }
        return dx;
    }

    private void recycleChildren(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // 回收超出左侧或右侧的item
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != null) {
                // recycle views
                if (dx > 0) { // 向左滑动
                    // When moving left, only children fully past the left edge (right < 0) are
                    // recycled; partly visible ones stay.
                    if (child.getRight() < 0) {
                        removeAndRecycleView(child, recycler);
                        // 测试日志
                        Log.d(logTag, "循环: 移除 一个view  childCount=" + getChildCount());
                    }
                } else {
                    // For the other direction a child is recycled once its left edge passes the
                    // view width.
                    if (child.getLeft() > getWidth()) {
                        removeAndRecycleView(child, recycler);
                        // 测试日志
                        Log.d(logTag, "循环: 移除 一个view  childCount=" + getChildCount());
                    }
                }
            }
        }
    }
}
