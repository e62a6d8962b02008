/*
 * LinearSnapHelper variant that centres the snapped item in the list, except when the first or
 * last adapter item already sits flush against its edge. Flings become a jump count by dividing
 * the estimated fling distance by the average size of the attached items, and the target position
 * is clamped to the adapter range. attachToRecyclerView must run before snapping, because
 * distanceToCenter reads the stored RecyclerView.
 */
package com.obtetro.coloringbynumber.palette;

import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

public class PaletteSnapHelper extends LinearSnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager lm, View targetView) {
        // Index 0 holds the horizontal distance and index 1 the vertical one; each is 0 for an
        // axis the layout manager cannot scroll.
        int[] out = new int[2];
        if (lm.canScrollHorizontally()) {
            out[0] = distanceToCenter(targetView, getHorizontalHelper(lm));
        } else {
            out[0] = 0;
        }

        if (lm.canScrollVertically()) {
            out[1] = distanceToCenter(targetView, getVerticalHelper(lm));
        } else {
            out[1] = 0;
        }
        return out;
    }

    private RecyclerView recyclerView;
    /**
     * Jump counts are reduced modulo this value, so one fling moves at most 36 positions either
     * way.
     */
    private int snapStep = 37;

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        this.recyclerView = recyclerView;
        super.attachToRecyclerView(recyclerView);
    }

    private int distanceToCenter(View targetView, OrientationHelper helper) {
        // 首尾item贴边时不再居中
        boolean atStart = (helper.getDecoratedStart(targetView) == 0 && recyclerView.getChildAdapterPosition(targetView) == 0);
        if (atStart) {
            return 0;
        }
        // The adapter's item count is read here, so an adapter must be attached.
        boolean atEnd = helper.getDecoratedEnd(targetView) == helper.getEndAfterPadding()
                && recyclerView.getChildAdapterPosition(targetView) == recyclerView.getAdapter().getItemCount() - 1;
        if (atEnd) {
            return 0;
        }
        // For example, a child from 200 to 320 has centre 260; with an unpadded list 1080 wide the
        // centre is 540, so the result is -280 and the item moves right.
        int childCenter = helper.getDecoratedStart(targetView) + ((helper.getDecoratedEnd(targetView) - helper.getDecoratedStart(targetView)) / 2);
        return childCenter - (helper.getStartAfterPadding() + ((helper.getEndAfterPadding() - helper.getStartAfterPadding()) / 2));
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        // Helpers are created on first use and reused afterwards, so they stay tied to the first
        // layout manager passed in.
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    private OrientationHelper verticalHelper;
    private OrientationHelper horizontalHelper;

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // Without a scroll vector the direction cannot be told, so no target is chosen and the
        // fling proceeds without a snap target.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return RecyclerView.NO_POSITION;
        }

        final int itemCount = layoutManager.getItemCount();
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION;
        }

        // In LinearSnapHelper, findSnapView returns the child closest to the centre, and its
        // position is the starting point for the jump.
        View mStartMostChildView = findSnapView(layoutManager);
        if (mStartMostChildView == null) {
            return RecyclerView.NO_POSITION;
        }

        final int curPos = layoutManager.getPosition(mStartMostChildView);
        if (curPos == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }

        RecyclerView.SmoothScroller.ScrollVectorProvider vectorProvider = (RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager;
        // A negative component toward the last item means the layout runs in reverse, so the jump
        // direction is flipped.
        PointF vectorForEnd = vectorProvider.computeScrollVectorForPosition(itemCount - 1);
        if (vectorForEnd == null) {
            return RecyclerView.NO_POSITION;
        }

        int horizontalDeltaJumps = 0;
        if (layoutManager.canScrollHorizontally()) {
            horizontalDeltaJumps = distanceInPages(layoutManager, getHorizontalHelper(layoutManager), velocityX, 0);
            if (vectorForEnd.x < 0) {
                horizontalDeltaJumps = -horizontalDeltaJumps;
            }
        }

        int verticalDeltaJumps = 0;
        if (layoutManager.canScrollVertically()) {
            verticalDeltaJumps = distanceInPages(layoutManager, getVerticalHelper(layoutManager), 0, velocityY);
            if (vectorForEnd.y < 0) {
                verticalDeltaJumps = -verticalDeltaJumps;
            }
        }
        // When canScrollVertically() is true, the vertical count wins; the horizontal count is used only otherwise.
        int deltaJumps = layoutManager.canScrollVertically() ? verticalDeltaJumps : horizontalDeltaJumps;
        // Zero jumps returns NO_POSITION, leaving the snap to the ordinary centring when scrolling
        // settles.
        if (deltaJumps == 0) {
            return RecyclerView.NO_POSITION;
        }

        // For example, curPos 5 with 40 jumps gives 40 % 37 = 3 and target 8; with -40 jumps Java
        // keeps the sign, giving -3 and target 2.
        int targetPos = curPos + (deltaJumps % snapStep);
        // Clamping keeps the target within 0..itemCount-1 even near either end.
        if (targetPos < 0) {
            targetPos = 0;
        }
        if (targetPos >= itemCount) {
            targetPos = itemCount - 1;
        }
        return targetPos;
    }

    private int distanceInPages(RecyclerView.LayoutManager layoutManager, OrientationHelper helper, int velocityX, int velocityY) {
        // calculateScrollDistance turns the fling velocity into an estimated travel distance in
        // pixels, and the axis with the larger magnitude is used.
        int[] distances = calculateScrollDistance(velocityX, velocityY);
        int velocity;
        if (Math.abs(distances[0]) > Math.abs(distances[1])) {
            velocity = distances[0];
        } else {
            velocity = distances[1];
        }

        float avgSize = getAverageItemSize(layoutManager, helper);
        if (avgSize <= 0) {
            return 0;
        }
        // For example, 1000 px of travel over 120 px items is 8.33, which rounds to 8 jumps.
        return Math.round(velocity / avgSize);
    }

    private float getAverageItemSize(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        // Counts attached children, not adapter items; an empty layout returns 1 so the caller
        // never divides by zero.
        int itemCount = layoutManager.getChildCount();
        if (itemCount == 0) {
            return 1f;
        }

        View minPosView = null;
        View maxPosView = null;
        int minPos = Integer.MAX_VALUE;
        int maxPos = Integer.MIN_VALUE;

        for (int i = 0; i < itemCount; i++) {
            View view = layoutManager.getChildAt(i);
            int adapterPos = layoutManager.getPosition(view);
            if (adapterPos == RecyclerView.NO_POSITION) {
                continue;
            }
            if (adapterPos < minPos) {
                minPos = adapterPos;
                minPosView = view;
            }
            if (adapterPos > maxPos) {
                maxPos = adapterPos;
                maxPosView = view;
            }
        }

        if (minPosView == null || maxPosView == null) {
            return 1f;
        }

        // Start and end are taken over the lowest- and highest-position children with min and max,
        // which also covers reversed layouts.
        final int startMost = Math.min(helper.getDecoratedStart(minPosView), helper.getDecoratedStart(maxPosView));
        final int endMost = Math.max(helper.getDecoratedEnd(minPosView), helper.getDecoratedEnd(maxPosView));
        final int visibleSize = endMost - startMost;
        if (visibleSize == 0) {
            return 1f;
        }

        final int positionSpan = maxPos - minPos + 1;
        // For example, positions 3 to 11 spanning 1080 px give 1080 / 9 = 120 px per item.
        return (visibleSize * 1.0f) / positionSpan;
    }
}
