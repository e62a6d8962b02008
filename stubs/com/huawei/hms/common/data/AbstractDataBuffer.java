// Stand-in for HMS Core (not available here): a list view over the rows of a DataHolder.
package com.huawei.hms.common.data;

public abstract class AbstractDataBuffer<T> {
    protected final DataHolder mDataHolder;

    protected AbstractDataBuffer(DataHolder dataHolder) {
        this.mDataHolder = dataHolder;
    }

    public int getCount() {
        return mDataHolder == null ? 0 : mDataHolder.getCount();
    }

    public abstract T get(int position);
}
