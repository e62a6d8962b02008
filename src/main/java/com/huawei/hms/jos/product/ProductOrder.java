/*
 * Declares a product order that can be put in a Parcel and frozen into a ProductOrder.
 */
package com.huawei.hms.jos.product;

import android.os.Parcelable;

import com.huawei.hms.common.data.Freezable;

public interface ProductOrder extends Parcelable, Freezable<ProductOrder> {
}
