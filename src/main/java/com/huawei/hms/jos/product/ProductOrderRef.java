package com.huawei.hms.jos.product;

import android.os.Parcel;

import com.huawei.hms.common.data.DataBufferRef;
import com.huawei.hms.common.data.DataHolder;

/**
 * A view over one DataHolder row rather than a standalone copy of its data.
 */
public class ProductOrderRef extends DataBufferRef implements ProductOrder {
    ProductOrderRef(DataHolder dataHolder, int i) {
        super(dataHolder, i);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.mDataHolder.getRowJson(this.mDataRow));
    }

    /**
     * Returns this same object; no new ProductOrder is created.
     */
    public ProductOrder asProductOrder() {
        return this;
    }

    /**
     * The result is still the same row-bound view, not a detached copy.
     */
    @Override // com.huawei.hms.common.data.Freezable
    public Object freeze() {
        return asProductOrder();
    }
}
