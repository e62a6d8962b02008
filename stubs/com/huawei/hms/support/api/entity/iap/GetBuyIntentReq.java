// Stand-in for HMS Core (not available here): buy request for a product configured in the store.
package com.huawei.hms.support.api.entity.iap;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.a.a_2;

public class GetBuyIntentReq implements IMessageEntity {
    @a_2
    public String productId;
    @a_2
    public int priceType;
    @a_2
    private String transactionId;

    public GetBuyIntentReq() {
    }

    /** A copy of the request bound to a transaction id. */
    public GetBuyIntentReq(GetBuyIntentReq source, String transactionId) {
        this.productId = source.productId;
        this.priceType = source.priceType;
        this.transactionId = transactionId;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
