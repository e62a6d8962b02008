/*
 * Exposes the rows of a DataHolder as ProductOrder values, one ProductOrderRef per requested row.
 */
package com.huawei.hms.jos.product;

import com.huawei.hms.common.data.AbstractDataBuffer;
import com.huawei.hms.common.data.DataHolder;

public class ProductOrderBuffer extends AbstractDataBuffer<ProductOrder> {
    public ProductOrderBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }

    @Override
    public ProductOrder get(int i) {
        // Each call returns a new view over row i of the shared holder; nothing is cached.
        return new ProductOrderRef(this.mDataHolder, i);
    }
}
