/*
 * Contract for in-app purchase calls. Each of the six request methods takes a HuaweiApiClient and
 * a request entity and returns a PendingResult of the matching result type.
 * getBuyResultInfoFromIntent instead parses an Intent at once, with no client. Both purchase-list
 * methods share GetPurchaseReq and GetPurchasesResult.
 */
package com.huawei.hms.support.api.iap;

import android.content.Intent;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.entity.iap.ConsumePurchaseReq;
import com.huawei.hms.support.api.entity.iap.GetBuyIntentReq;
import com.huawei.hms.support.api.entity.iap.GetBuyIntentWithPriceReq;
import com.huawei.hms.support.api.entity.iap.GetPurchaseReq;
import com.huawei.hms.support.api.entity.iap.SkuDetailReq;

/**
 * In HuaweiIapApiImpl only the two buy methods add a transaction id to the request; the others
 * pass the request to their callback as given.
 */
public interface HuaweiIapApi {

    /**
     * 获取商品的详细信息
     */
    PendingResult<SkuDetailResult> getSkuDetail(HuaweiApiClient client, SkuDetailReq skuDetailReq);

    /**
     * 获取挂单信息
     */
    PendingResult<GetBuyIntentResult> getBuyIntent(HuaweiApiClient client, GetBuyIntentReq getBuyIntentReq);

    /**
     * 按指定价格获取挂单信息
     */
    PendingResult<GetBuyIntentResult> getBuyIntentWithPrice(HuaweiApiClient client, GetBuyIntentWithPriceReq getBuyIntentReq);

    /**
     * 从返回的intent中获取购买结果
     */
    BuyResultInfo getBuyResultInfoFromIntent(Intent data);


    /**
     * 消耗已购商品
     */
    PendingResult<ConsumePurchaseResult> consumePurchase(HuaweiApiClient client, ConsumePurchaseReq consumePurchaseReq);

    /**
     * 获取用户已购商品信息
     */
    PendingResult<GetPurchasesResult> getPurchases(HuaweiApiClient client, GetPurchaseReq getPurchaseReq);

    /**
     * 获取用户购买商品的历史
     */
    PendingResult<GetPurchasesResult> getPurchaseHistory(HuaweiApiClient client, GetPurchaseReq getPurchaseReq);
}
