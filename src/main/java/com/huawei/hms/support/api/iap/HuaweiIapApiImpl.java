/*
 * Implements the in-app purchase calls by wrapping each request in a callback object that is
 * itself returned as the PendingResult. Each callback's onComplete casts the response entity to
 * its expected type and copies its fields into the public result class. The two buy methods first
 * build a new request from the caller's request and an id from generateRequestId, and pass that id
 * with an event string to d.a().a. getBuyResultInfoFromIntent works without a client and only
 * reads extras from an Intent.
 */
package com.huawei.hms.support.api.iap;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.support.api.client.ApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.iap.BuyIntentResp;
import com.huawei.hms.support.api.entity.iap.ConsumePurchaseReq;
import com.huawei.hms.support.api.entity.iap.ConsumePurchaseResp;
import com.huawei.hms.support.api.entity.iap.GetBuyIntentReq;
import com.huawei.hms.support.api.entity.iap.GetBuyIntentWithPriceReq;
import com.huawei.hms.support.api.entity.iap.GetPurchaseReq;
import com.huawei.hms.support.api.entity.iap.GetPurchaseResp;
import com.huawei.hms.support.api.entity.iap.SkuDetailReq;
import com.huawei.hms.support.api.entity.iap.SkuDetailResp;

import java.security.SecureRandom;
import java.util.Locale;

public class HuaweiIapApiImpl implements HuaweiIapApi {

    @Override
    public PendingResult < GetBuyIntentResult > getBuyIntentWithPrice(HuaweiApiClient client, GetBuyIntentWithPriceReq getBuyIntentReq) {
        com.huawei.hms.support.log.a_2.b("HuaweiIapApiImpl", "Enter getBuyIntentWithPrice");
        // The request that is sent is the one built from the caller's request and the new id; the
        // id given to d.a().a is read back from it with getTransactionId.
        GetBuyIntentWithPriceReq req = new GetBuyIntentWithPriceReq(getBuyIntentReq, generateRequestId());
        com.huawei.hms.support.c.d.a().a(client.getContext().getApplicationContext(), "15110126", req.getTransactionId());
        // Shares BuyIntentCallback with getBuyIntent, so both produce a GetBuyIntentResult; only
        // the action string "iap.buyWithPrice" instead of "iap.buy" differs.
        return new BuyIntentCallback(client, "iap.buyWithPrice", req);
    }
    /**
     * 获取挂单信息
     */
    @Override
    public PendingResult < GetBuyIntentResult > getBuyIntent(HuaweiApiClient client, GetBuyIntentReq getBuyIntentReq) {
        com.huawei.hms.support.log.a_2.b("HuaweiIapApiImpl", "Enter getBuyIntent");
        // One id feeds both the d.a().a call and the request copy, so both carry the same value.
        String transactionId = generateRequestId();
        // priceType 2 selects event string "15110146"; every other value, 0 included, goes to
        // "15110136".
        if (getBuyIntentReq.priceType == 2) {
            com.huawei.hms.support.c.d.a().a(client.getContext().getApplicationContext(), "15110146",
                    transactionId);
        } else {
            com.huawei.hms.support.c.d.a().a(client.getContext().getApplicationContext(), "15110136", transactionId);
        }
        return new BuyIntentCallback(client, "iap.buy", new GetBuyIntentReq(getBuyIntentReq, transactionId));
    }

    /**
     * Builds an id from the current time in milliseconds followed by a zero-padded six-digit
     * random number. If the clock reads T and the draw is 42, the id is T followed by "000042".
     * Two ids from the same millisecond differ only if their random parts differ.
     */
    private static String generateRequestId() {
        String requestId = "" + System.currentTimeMillis();
        SecureRandom random = new SecureRandom();
        // nextInt(1000000) gives 0 to 999999, so %06d always yields exactly six digits; Locale.US
        // keeps them ASCII digits whatever the device locale is.
        requestId += String.format(Locale.US, "%06d", random.nextInt(1000000));
        return requestId;
    }
    /**
     * 返回购买结果
     */
    @Override
    public BuyResultInfo getBuyResultInfoFromIntent(Intent data) {
        // A null Intent or an Intent without extras falls back to an empty object, so neither case
        // reaches a null dereference here. Both yield returnCode 1 and null strings.
        if (data == null) {
            data = new Intent();
        }
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        BuyResultInfo resultInfo = new BuyResultInfo();
        // The default 1 applies whenever returnCode is absent, so a missing code never reads as 0.
        resultInfo.setReturnCode(bundle.getInt("returnCode", 1));
        resultInfo.setErrMsg(bundle.getString("errMsg"));
        resultInfo.setInAppPurchaseData(bundle.getString("inAppPurchaseData"));
        resultInfo.setInAppDataSignature((bundle.getString("Signature")));
        com.huawei.hms.support.log.a_2.b("HuaweiIapApiImpl", "getBuyResultInfoFromIntent:" + resultInfo.getReturnCode());
        return resultInfo;
    }

    /**
     * 获取商品信息
     */
    @Override
    public PendingResult < SkuDetailResult > getSkuDetail(HuaweiApiClient client, SkuDetailReq skuDetailReq) {
        com.huawei.hms.support.log.a_2.b("HuaweiIapApiImpl", "Enter getSkuDetail");
        // No transaction id is added here; the request goes to SkuDetailCallback as given.
        return new SkuDetailCallback(client, "iap.getSkuDetails", skuDetailReq);
    }

    /**
     * 消耗已购商品
     */
    @Override
    public PendingResult < ConsumePurchaseResult > consumePurchase(HuaweiApiClient client, ConsumePurchaseReq consumePurchaseReq) {
        com.huawei.hms.support.log.a_2.b("HuaweiIapApiImpl", "Enter consumePurchase");
        // The request goes to ConsumePurchaseCallback under action "iap.consumePurchase" with no
        // id added.
        return new ConsumePurchaseCallback(client, "iap.consumePurchase", consumePurchaseReq);
    }

    /**
     * 获取已购商品
     */
    @Override
    public PendingResult < GetPurchasesResult > getPurchases(HuaweiApiClient client, GetPurchaseReq getPurchaseReq) {
        com.huawei.hms.support.log.a_2.b("HuaweiIapApiImpl", "Enter getPurchases");
        // getPurchases and getPurchaseHistory differ only in the action string; both map their
        // response through GetPurchasesCallback.
        return new GetPurchasesCallback(client, "iap.getPurchase", getPurchaseReq);
    }

    @Override
    public PendingResult < GetPurchasesResult > getPurchaseHistory(HuaweiApiClient client, GetPurchaseReq getPurchaseReq) {
        com.huawei.hms.support.log.a_2.b("HuaweiIapApiImpl", "Enter getPurchaseHistory");
        return new GetPurchasesCallback(client, "iap.getPurchaseHistory", getPurchaseReq);
    }

    /**
     * Maps a BuyIntentResp to a GetBuyIntentResult. Unlike the other callbacks it builds the
     * Status itself, from the return code and the response's pending intent with a null message,
     * rather than copying a common status. It also copies no error message.
     */
    private static class BuyIntentCallback extends com.huawei.hms.support.api.c {
        @Override
        public Result onComplete(IMessageEntity callResult) {
            // A null entity passes the cast and is handled in toBuyIntentResult; any other entity
            // type throws ClassCastException.
            return toBuyIntentResult((BuyIntentResp) callResult);
        }

        public BuyIntentCallback(ApiClient client, String action, IMessageEntity request) {
            super(client, action, request);
        }

        public GetBuyIntentResult toBuyIntentResult(BuyIntentResp buyIntentResp) {
            // A null response yields a null result rather than a result carrying an error code.
            if (buyIntentResp == null) {
                com.huawei.hms.support.log.a_2.d( "HuaweiIapApiImpl", "buyIntentResp is null");
                return null;
            }
            com.huawei.hms.support.log.a_2.b( "HuaweiIapApiImpl", "buyIntentResp returnCode :" + buyIntentResp.getReturnCode());
            GetBuyIntentResult result = new GetBuyIntentResult();
            result.setReturnCode(buyIntentResp.getReturnCode());
            result.setPaymentData(buyIntentResp.getPaymentData());
            result.setPaymentSignature(buyIntentResp.getPaymentSignature());
            result.setStatus(new Status(buyIntentResp.getReturnCode(), null, buyIntentResp.getPendingIntent()));
            return result;
        }
    }

    /**
     * SkuDetail回调结果
     */
    private static class SkuDetailCallback extends com.huawei.hms.support.api.c {
        /**
         * Same shape as BuyIntentCallback: cast, then convert, with null handled in
         * toSkuDetailResult.
         */
        @Override
        public Result onComplete(IMessageEntity callResult) {
            return toSkuDetailResult((SkuDetailResp) callResult);
        }

        public SkuDetailCallback(ApiClient client, String action, IMessageEntity request) {
            super(client, action, request);
        }

        /**
         * Copies the return code, message, SKU list and the response's ready-made common status; a
         * null response gives null.
         */
        public SkuDetailResult toSkuDetailResult(SkuDetailResp skuDetailResp) {
            if (skuDetailResp == null) {
                com.huawei.hms.support.log.a_2.d("HuaweiIapApiImpl", "skuDetailResp is null");
                return null;
            }
            com.huawei.hms.support.log.a_2.b("HuaweiIapApiImpl", "skuDetailResp returnCode :" + skuDetailResp.getReturnCode());
            SkuDetailResult result = new SkuDetailResult();
            result.setReturnCode(skuDetailResp.getReturnCode());
            result.setErrMsg(skuDetailResp.getErrMsg());
            result.setSkuList(skuDetailResp.getSkuList());
            result.setStatus(skuDetailResp.getCommonStatus());
            return result;
        }
    }

    /**
     * ConsumePurchase回调结果
     */
    private static class ConsumePurchaseCallback extends com.huawei.hms.support.api.c {
        @Override
        public Result onComplete(IMessageEntity callResult) {
            return toConsumeResult((ConsumePurchaseResp) callResult);
        }

        public ConsumePurchaseCallback(ApiClient client, String action, IMessageEntity request) {
            super(client, action, request);
        }

        /**
         * Copies the return code, message, consumed purchase data with its signature and the
         * common status; a null response gives null.
         */
        public ConsumePurchaseResult toConsumeResult(ConsumePurchaseResp consumePurchaseResp) {
            if (consumePurchaseResp == null) {
                com.huawei.hms.support.log.a_2.d("HuaweiIapApiImpl", "consumeProductResp is null");
                return null;
            }
            com.huawei.hms.support.log.a_2.b("HuaweiIapApiImpl"
                    , "consumeProductResp returnCode :" + consumePurchaseResp.getReturnCode());
            ConsumePurchaseResult result = new ConsumePurchaseResult();
            result.setReturnCode(consumePurchaseResp.getReturnCode());
            result.setErrMsg(consumePurchaseResp.getErrMsg());
            result.setConsumePurchaseData((consumePurchaseResp.getConsumePurchaseData()));
            result.setDataSignature(consumePurchaseResp.getDataSignature());
            result.setStatus(consumePurchaseResp.getCommonStatus());
            return result;
        }
    }

    /**
     * GetPurchases回调结果
     */
    private static class GetPurchasesCallback extends com.huawei.hms.support.api.c {
        @Override
        public Result onComplete(IMessageEntity callResult) {
            return toPurchasesResult((GetPurchaseResp) callResult);
        }

        public GetPurchasesCallback(ApiClient client, String action, IMessageEntity request) {
            super(client, action, request);
        }

        /**
         * Copies both the purchased lists and the placed lists with their signatures, plus the
         * continuation token; the signature list goes to setInAppSignature. A null response gives
         * null.
         */
        public GetPurchasesResult toPurchasesResult(GetPurchaseResp getPurchaseResp) {
            if (getPurchaseResp == null) {
                com.huawei.hms.support.log.a_2.d("HuaweiIapApiImpl", "getPurchaseResp is null");
                return null;
            }
            com.huawei.hms.support.log.a_2.b("HuaweiIapApiImpl", "getPurchaseResp returnCode :" + getPurchaseResp.getReturnCode());
            GetPurchasesResult result = new GetPurchasesResult();
            result.setReturnCode(getPurchaseResp.getReturnCode());
            result.setErrMsg(getPurchaseResp.getErrMsg());
            result.setContinuationToken(getPurchaseResp.getContinuationToken());
            result.setItemList(getPurchaseResp.getItemList());
            result.setInAppPurchaseDataList(getPurchaseResp.getInAppPurchaseDataList());
            result.setInAppSignature(getPurchaseResp.getInAppSignatureList());
            result.setStatus(getPurchaseResp.getCommonStatus());
            result.setPlacedInappPurchaseDataList(getPurchaseResp.getPlacedInappPurchaseDataList());
            result.setPlacedInappSignatureList(getPurchaseResp.getPlacedInappSignatureList());
            return result;
        }
    }

}
