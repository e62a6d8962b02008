// Stand-in for HMS Core (not available here): the in-app purchase client; each call answers
// through a task.
package com.huawei.hms.support.api.iap.json;

import android.content.Intent;

import com.huawei.hms.support.api.entity.iap.ConsumePurchaseReq;
import com.huawei.hms.support.api.entity.iap.GetBuyIntentWithPriceReq;
import com.huawei.hms.support.api.entity.iap.GetPurchaseReq;
import com.huawei.hms.support.api.iap.BuyResultInfo;
import com.huawei.hms.support.api.iap.ConsumePurchaseResult;
import com.huawei.hms.support.api.iap.GetBuyIntentResult;
import com.huawei.hms.support.api.iap.GetPurchasesResult;
import com.huawei.hms.support.api.iap.IsBillingSupportedResult;

public interface IapClient {
    com.huawei.a.a.e<IsBillingSupportedResult> isBillingSupported();

    com.huawei.a.a.e<GetPurchasesResult> getPurchases(GetPurchaseReq request);

    com.huawei.a.a.e<GetBuyIntentResult> getBuyIntentWithPrice(GetBuyIntentWithPriceReq request);

    com.huawei.a.a.e<ConsumePurchaseResult> consumePurchase(ConsumePurchaseReq request);

    BuyResultInfo getBuyResultInfoFromIntent(Intent data);
}
