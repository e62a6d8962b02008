// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry here): a row model that
// names the view type (and so the layout) BaseMultiItemQuickAdapter uses for it.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
