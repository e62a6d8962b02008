// Stand-in for HMS Core (not available here): reply of a buy request: return code (0 = a payment
// screen is offered through the PendingIntent), payment data and its signature.
package com.huawei.hms.support.api.entity.iap;

import android.app.PendingIntent;

import com.huawei.hms.core.aidl.IMessageEntity;

public class BuyIntentResp implements IMessageEntity {
    private final int returnCode;

    public BuyIntentResp(int returnCode, String errMsg) {
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }

    /** The stand-in takes no payment, so it offers no payment data. */
    public String getPaymentData() {
        return null;
    }

    public String getPaymentSignature() {
        return null;
    }

    public PendingIntent getPendingIntent() {
        return null;
    }
}
