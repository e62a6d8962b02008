package com.huawei.hms.support.api.iap;

import com.huawei.hms.support.api.client.Result;

/**
 * 获取挂单信息的结果
 */
public class GetBuyIntentResult extends Result {
    /**
     * 返回码
     */
    private int returnCode;

    /**
     * 错误描述
     */
    private String errMsg;

    /**
     * Set by BuyIntentCallback from BuyIntentResp.getPaymentData.
     */
    private String paymentData;

    /**
     * Set by BuyIntentCallback from BuyIntentResp.getPaymentSignature, next to paymentData.
     */
    private String paymentSignature;

    /**
     * 购买数据
     */
    private String inAppPurchaseData;

    /**
     * 对inAppPurchaseData的签名信息
     */
    private String inAppSignature;



    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    /**
     * BuyIntentCallback stores the same value here and as the code of this result's Status, so
     * both report the same number.
     */
    public int getReturnCode() {
        return returnCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    /**
     * BuyIntentCallback does not copy an error message, so on results it builds this stays null
     * unless a caller sets it.
     */
    public String getErrMsg() {
        return errMsg;
    }

    public void setPaymentData(String paymentData) {
        this.paymentData = paymentData;
    }

    public String getPaymentData() {
        return paymentData;
    }

    public void setPaymentSignature(String paymentSignature) {
        this.paymentSignature = paymentSignature;
    }

    public String getPaymentSignature() {
        return paymentSignature;
    }

    public void setInAppSignature(String inAppSignature) {
        this.inAppSignature = inAppSignature;
    }

    /**
     * Like inAppSignature, this is filled only by callers of its setter; BuyIntentCallback leaves
     * both untouched.
     */
    public String getInAppPurchaseData() {
        return inAppPurchaseData;
    }

    public void setInAppPurchaseData(String inAppPurchaseData) {
        this.inAppPurchaseData = inAppPurchaseData;
    }

    public String getInAppSignature() {
        return inAppSignature;
    }


}
