// Stand-in for HMS Core (not available here): buy request with the product and price given by the
// app.
package com.huawei.hms.support.api.entity.iap;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.a.a_2;

public class GetBuyIntentWithPriceReq implements IMessageEntity {
    @a_2
    public String productId;
    @a_2
    public int priceType;
    @a_2
    public String currency;
    @a_2
    public String sdkChannel;
    @a_2
    public String productName;
    @a_2
    public String amount;
    @a_2
    public String serviceCatalog;
    @a_2
    public String country;
    @a_2
    private String transactionId;

    public GetBuyIntentWithPriceReq() {
    }

    /** A copy of the request bound to a transaction id. */
    public GetBuyIntentWithPriceReq(GetBuyIntentWithPriceReq source, String transactionId) {
        this.productId = source.productId;
        this.priceType = source.priceType;
        this.currency = source.currency;
        this.sdkChannel = source.sdkChannel;
        this.productName = source.productName;
        this.amount = source.amount;
        this.serviceCatalog = source.serviceCatalog;
        this.country = source.country;
        this.transactionId = transactionId;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
