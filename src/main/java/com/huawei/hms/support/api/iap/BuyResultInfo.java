/*
 * Plain holder for purchase values read back from an Intent.
 * HuaweiIapApiImpl.getBuyResultInfoFromIntent fills all four fields through the setters, and
 * nothing here checks the values.
 */
package com.huawei.hms.support.api.iap;

public class BuyResultInfo {
    /**
     * 返回码
     */
    private int returnCode;

    /**
     * 错误描述
     */
    private String errMsg;

    /**
     * 购买数据
     */
    private String inAppPurchaseData;

    /**
     * 对inAppPurchaseData的签名信息
     */
    private String inAppDataSignature;

    /**
     * When filled by getBuyResultInfoFromIntent, this is 1 if the Intent carried no returnCode
     * extra.
     */
    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getInAppPurchaseData() {
        return inAppPurchaseData;
    }

    public void setInAppPurchaseData(String inAppPurchaseData) {
        this.inAppPurchaseData = inAppPurchaseData;
    }

    /**
     * Filled from the extra named "Signature", not one named after this field.
     */
    public String getInAppDataSignature() {
        return inAppDataSignature;
    }

    public void setInAppDataSignature(String inAppDataSignature) {
        this.inAppDataSignature = inAppDataSignature;
    }
}
