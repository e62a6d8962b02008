package com.obtetro.coloringbynumber.callbacks;

import com.obtetro.coloringbynumber.pay.LePurchaseBean;

/**
 * The shop's reward entry was tapped: the listener plays a rewarded ad for that item.
 */
public interface PurchaseListener {
    void onPurchased(LePurchaseBean lePurchaseBean);
}
