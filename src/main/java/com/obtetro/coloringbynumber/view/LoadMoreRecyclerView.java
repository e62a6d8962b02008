/*
 * Calls loadMoreListener once scrolling comes to rest with the last adapter item in view. Each
 * constructor installs the same scroll listener, which checks the position only when the scroll
 * state becomes idle. For linear layout managers the last completely visible position is used, and
 * for staggered grids the largest last-visible position across all spans. The listener fires when
 * that position equals itemCount - 1. The loading flag is raised only for the length of the
 * synchronous call.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class LoadMoreRecyclerView extends RecyclerView {

    /**
     * While true, no further load-more calls are made. It is set only while the load-more callback runs.
     */
    private boolean loading = false;
    private Callback2 loadMoreListener;

    public LoadMoreRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context)
    {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Without a layout manager there is no position to compare, so the check is
                // skipped.
                if (recyclerView == null || recyclerView.getLayoutManager() == null) {
                    return;
                }
                // 当前状态为停止滑动
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading) {
                    // -1 remains for other layout manager types. It equals itemCount - 1 only when
                    // there are no items, so an empty list also triggers load-more.
                    int lastVisibleItemPosition = -1;
                    LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // 获取最后一个可见view的位置
                    if (layoutManager instanceof LinearLayoutManager) {
                        // Only fully visible items count here, so a partly shown last item does
                        // not trigger a load.
                        lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        //因为StaggeredGridLayoutManager的特殊性可能导致最后显示的item存在多个，所以这里取到的是一个数组
                        //得到这个数组后再取到数组中position值最大的那个就是最后显示的position值了
                        int[] lastPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()]);
                        // For example, spans whose last positions are {17, 19} give 19.
                        lastVisibleItemPosition = findMax(lastPositions);
                    }
                    // 判断是否滚动到底部
                    if (lastVisibleItemPosition == layoutManager.getItemCount() - 1) {
                        // 加载更多
                        if(loadMoreListener != null) {
                            loading = true;
                            loadMoreListener.call();
                            loading = false;
                        }
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);

        // If an adapter was set before the layout manager, the adapter's onAttachedToRecyclerView
        // runs again with the new manager in place.
        if (layout != null && getAdapter() != null) {
            getAdapter().onAttachedToRecyclerView(this);
        }
    }

    private int findMax(int[] lastPositions)
    {
        // Starting at MIN_VALUE means any real position replaces it. An empty array would return
        // MIN_VALUE, which never matches itemCount - 1.
        int max = Integer.MIN_VALUE;
        for (int value : lastPositions)
        {
            if(value > max){
                max = value;
            }
        }
        return max;
    }

    public Callback2 getLoadMoreListener() {
        return loadMoreListener;
    }

    public void setLoadMoreListener(Callback2 loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
}
