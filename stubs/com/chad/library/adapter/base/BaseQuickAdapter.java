// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry here; the 3.x/4.x that are
// served have another API): a list-backed RecyclerView adapter that inflates the subclass's row layout,
// binds rows through convert(holder, item), and adds header/footer/empty views, item and child click
// listeners, a paging ("load more") row and a span lookup in data positions. Written from the callers.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int HEADER_VIEW = 0x10000111;
    public static final int LOADING_VIEW = 0x10000222;
    public static final int FOOTER_VIEW = 0x10000333;
    public static final int EMPTY_VIEW = 0x10000555;

    /** Paging states: idle asks for the next page when its row is bound; end shows "no more"; gone hides the row. */
    private static final int LOAD_IDLE = 0, LOAD_WAITING = 1, LOAD_END = 2, LOAD_END_GONE = 3;

    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;

    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private FrameLayout emptyLayout;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    private int loadMoreStatus = LOAD_IDLE;
    private SpanSizeLookup spanSizeLookup;
    private RecyclerView recyclerView;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    /** Span size of a data row in a GridLayoutManager; position is the index in getData(). */
    public interface SpanSizeLookup {
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mLayoutResId = layoutResId;
        this.mData = data != null ? data : new ArrayList<T>();
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    /* ===== data ===== */

    public List<T> getData() {
        return mData;
    }

    /** The item at a data position, or null for a position outside the data. */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        mData = data != null ? data : new ArrayList<T>();
        if (loadMoreListener != null) {
            loadMoreEnabled = true;
            loadMoreStatus = LOAD_IDLE;
        }
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        int oldSize = mData.size();
        mData.addAll(newData);
        if (oldSize == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(getHeaderLayoutCount() + oldSize, newData.size());
        }
    }

    public void remove(int position) {
        if (position < 0 || position >= mData.size()) return;
        mData.remove(position);
        if (mData.isEmpty()) {
            notifyDataSetChanged();
        } else {
            int adapterPosition = getHeaderLayoutCount() + position;
            notifyItemRemoved(adapterPosition);
            notifyItemRangeChanged(adapterPosition, mData.size() - position);
        }
    }

    /* ===== header, footer, empty view ===== */

    public int addHeaderView(View header) {
        boolean created = headerLayout == null;
        if (created) headerLayout = newContainer(header.getContext());
        headerLayout.addView(header);
        if (created) notifyDataSetChanged();
        return headerLayout.getChildCount() - 1;
    }

    public int addFooterView(View footer) {
        boolean created = footerLayout == null;
        if (created) footerLayout = newContainer(footer.getContext());
        footerLayout.addView(footer);
        if (created) notifyDataSetChanged();
        return footerLayout.getChildCount() - 1;
    }

    /** 1 while header views exist (they share one row), else 0. */
    public int getHeaderLayoutCount() {
        return headerLayout != null && headerLayout.getChildCount() > 0 ? 1 : 0;
    }

    public int getFooterLayoutCount() {
        return footerLayout != null && footerLayout.getChildCount() > 0 ? 1 : 0;
    }

    /** Shown alone instead of the list while the data is empty. */
    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) emptyLayout = new FrameLayout(emptyView.getContext());
        ViewGroup.LayoutParams given = emptyView.getLayoutParams();
        emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                given != null ? given.width : ViewGroup.LayoutParams.MATCH_PARENT,
                given != null ? given.height : ViewGroup.LayoutParams.MATCH_PARENT));
        emptyLayout.removeAllViews();
        emptyLayout.addView(emptyView);
        if (mData.isEmpty()) notifyDataSetChanged();
    }

    private boolean isEmptyViewShown() {
        return emptyLayout != null && mData.isEmpty();
    }

    private LinearLayout newContainer(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /* ===== listeners ===== */

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    void dispatchChildClick(BaseViewHolder holder, View view) {
        int position = holder.getAdapterPosition();
        if (onItemChildClickListener != null && position != RecyclerView.NO_POSITION) {
            onItemChildClickListener.onItemChildClick(this, view, position - getHeaderLayoutCount());
        }
    }

    /* ===== load more ===== */

    /** Adds a paging row after the data: when it comes into view the listener is asked for the next page. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        int before = getItemCount();
        if (this.loadMoreListener == null) loadMoreStatus = LOAD_IDLE;
        this.loadMoreListener = listener;
        this.recyclerView = recyclerView;
        this.loadMoreEnabled = true;
        if (getItemCount() != before) notifyDataSetChanged();
    }

    /** The page asked for has been added; the next one is asked for when the paging row shows again. */
    public void loadMoreComplete() {
        if (getLoadMoreViewCount() == 0) return;
        loadMoreStatus = LOAD_IDLE;
        notifyItemChanged(getLoadMoreViewPosition());
    }

    /** No more pages: the paging row says so. */
    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** No more pages: the paging row says so, or is removed when gone is true. */
    public void loadMoreEnd(boolean gone) {
        if (getLoadMoreViewCount() == 0) return;
        int position = getLoadMoreViewPosition();
        loadMoreStatus = gone ? LOAD_END_GONE : LOAD_END;
        if (gone) {
            notifyItemRemoved(position);
        } else {
            notifyItemChanged(position);
        }
    }

    /** Turns paging off when, once laid out, every row already fits on screen. */
    public void disableLoadMoreIfNotFullPage() {
        final RecyclerView rv = recyclerView;
        if (rv == null) return;
        rv.post(() -> {
            if (!(rv.getLayoutManager() instanceof LinearLayoutManager) || getLoadMoreViewCount() == 0) return;
            LinearLayoutManager manager = (LinearLayoutManager) rv.getLayoutManager();
            if (manager.findFirstCompletelyVisibleItemPosition() == 0
                    && manager.findLastCompletelyVisibleItemPosition() + 1 == getItemCount()) {
                loadMoreEnabled = false;
                notifyItemRemoved(getLoadMoreViewPosition());
            }
        });
    }

    public int getLoadMoreViewPosition() {
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    private int getLoadMoreViewCount() {
        return loadMoreListener != null && loadMoreEnabled && !mData.isEmpty() && loadMoreStatus != LOAD_END_GONE ? 1 : 0;
    }

    private View createLoadMoreView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setId(android.R.id.progress);
        TextView text = new TextView(context);
        text.setId(android.R.id.text1);
        text.setPadding((int) (8 * density), 0, 0, 0);
        row.addView(progress);
        row.addView(text);
        return row;
    }

    private void bindLoadMore(K holder) {
        boolean end = loadMoreStatus == LOAD_END;
        holder.itemView.findViewById(android.R.id.progress).setVisibility(end ? View.GONE : View.VISIBLE);
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(end ? "没有更多了" : "加载中…");
        if (loadMoreStatus != LOAD_IDLE) return;
        loadMoreStatus = LOAD_WAITING;
        // Asked after the current layout pass, since the listener changes the data.
        View host = recyclerView != null ? recyclerView : holder.itemView;
        host.post(() -> {
            if (loadMoreListener != null && loadMoreStatus == LOAD_WAITING) loadMoreListener.onLoadMoreRequested();
        });
    }

    /* ===== span sizes ===== */

    /** Used for data rows when the RecyclerView has a GridLayoutManager; header, footer, empty and paging rows take a full line. */
    public void setSpanSizeLookup(SpanSizeLookup lookup) {
        this.spanSizeLookup = lookup;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mContext = recyclerView.getContext();
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            final GridLayoutManager.SpanSizeLookup previous = manager.getSpanSizeLookup();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (isFixedViewType(type)) return manager.getSpanCount();
                    if (spanSizeLookup != null) return spanSizeLookup.getSpanSize(manager, position - getHeaderLayoutCount());
                    return previous.getSpanSize(position);
                }
            });
        }
    }

    /* ===== RecyclerView.Adapter ===== */

    private static boolean isFixedViewType(int type) {
        return type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW || type == LOADING_VIEW;
    }

    @Override
    public int getItemCount() {
        if (isEmptyViewShown()) return 1;
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmptyViewShown()) return EMPTY_VIEW;
        int index = position - getHeaderLayoutCount();
        if (index < 0) return HEADER_VIEW;
        if (index < mData.size()) return getDefItemViewType(index);
        return index - mData.size() < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    /** View type of the data row at a data position; one type unless a subclass has several. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    /** Row layout for a data view type. */
    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        K holder;
        if (viewType == HEADER_VIEW) {
            holder = createBaseViewHolder(headerLayout);
        } else if (viewType == FOOTER_VIEW) {
            holder = createBaseViewHolder(footerLayout);
        } else if (viewType == EMPTY_VIEW) {
            holder = createBaseViewHolder(emptyLayout);
        } else if (viewType == LOADING_VIEW) {
            holder = createBaseViewHolder(createLoadMoreView(mContext));
        } else {
            holder = createBaseViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false));
            final K row = holder;
            row.itemView.setOnClickListener(v -> {
                int position = row.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(this, v, position - getHeaderLayoutCount());
                }
            });
        }
        holder.adapter = this;
        return holder;
    }

    /** Wraps a row view; every caller uses BaseViewHolder itself as K. */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type == LOADING_VIEW) {
            bindLoadMore(holder);
        } else if (!isFixedViewType(type)) {
            convert(holder, getItem(position - getHeaderLayoutCount()));
        }
    }
}
