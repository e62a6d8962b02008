// Stand-in for HMS Core (not available here): the in-app purchase client. Billing is supported;
// the other calls go through the first-commit HuaweiIapApi (HuaweiIapApiImpl) to the HMS Core
// stand-in, which owns no purchases and takes no payment: getPurchases succeeds with empty lists,
// getBuyIntentWithPrice and consumePurchase fail with an IapApiException (PAYMENT_UNAVAILABLE).
// A result whose status code is not 0 fails the task with an IapApiException of that status.
package com.huawei.hms.support.api.iap.json;

import android.content.Context;
import android.content.Intent;

import com.huawei.async.task.TaskSource;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.api.HuaweiApiClientImpl;
import com.huawei.hms.standin.HmsCoreStandIn;
import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.iap.ConsumePurchaseReq;
import com.huawei.hms.support.api.entity.iap.GetBuyIntentWithPriceReq;
import com.huawei.hms.support.api.entity.iap.GetPurchaseReq;
import com.huawei.hms.support.api.iap.BuyResultInfo;
import com.huawei.hms.support.api.iap.ConsumePurchaseResult;
import com.huawei.hms.support.api.iap.GetBuyIntentResult;
import com.huawei.hms.support.api.iap.GetPurchasesResult;
import com.huawei.hms.support.api.iap.HuaweiIap;
import com.huawei.hms.support.api.iap.IsBillingSupportedResult;

class IapClientImpl implements IapClient {
    private final HuaweiApiClient client;

    IapClientImpl(Context context) {
        this.client = new HuaweiApiClientImpl(context);
    }

    @Override
    public com.huawei.a.a.e<IsBillingSupportedResult> isBillingSupported() {
        IsBillingSupportedResult result = new IsBillingSupportedResult();
        result.setReturnCode(0);
        result.setStatus(new Status(0));
        return answer(result);
    }

    @Override
    public com.huawei.a.a.e<GetPurchasesResult> getPurchases(GetPurchaseReq request) {
        return answer(HuaweiIap.HuaweiIapApi.getPurchases(client, request).await());
    }

    @Override
    public com.huawei.a.a.e<GetBuyIntentResult> getBuyIntentWithPrice(GetBuyIntentWithPriceReq request) {
        return answer(HuaweiIap.HuaweiIapApi.getBuyIntentWithPrice(client, request).await());
    }

    @Override
    public com.huawei.a.a.e<ConsumePurchaseResult> consumePurchase(ConsumePurchaseReq request) {
        return answer(HuaweiIap.HuaweiIapApi.consumePurchase(client, request).await());
    }

    @Override
    public BuyResultInfo getBuyResultInfoFromIntent(Intent data) {
        return HuaweiIap.HuaweiIapApi.getBuyResultInfoFromIntent(data);
    }

    private static <R extends Result> com.huawei.a.a.e<R> answer(R result) {
        TaskSource<R> source = new TaskSource<>();
        Status status = result == null ? null : result.getStatus();
        if (status != null && status.getStatusCode() == 0) {
            source.setResult(result);
        } else {
            source.setException(new IapApiException(status != null ? status
                    : new Status(HmsCoreStandIn.SERVICE_UNAVAILABLE, "no reply")));
        }
        return source.getTask();
    }
}
