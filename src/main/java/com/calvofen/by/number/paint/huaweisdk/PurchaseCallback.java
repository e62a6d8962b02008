/*
 * Listener that HuaweiSdkHelper notifies with a purchased product id or a failure.
 */
package com.calvofen.by.number.paint.huaweisdk;

public interface PurchaseCallback {
    void onPurchaseSuccess();
    void onProductPurchased(String sku);
    void onPurchaseFailed();
}
