// Stand-in for HMS Core (not available here): result of consuming a purchase.
package com.huawei.hms.support.api.iap;

import com.huawei.hms.support.api.client.Result;

/**
 * Has only setters here, while the HMS Core class also has getters for these fields.
 */
public class ConsumePurchaseResult extends Result {
    private int returnCode;
    private String errMsg;
    private String consumePurchaseData;
    private String dataSignature;

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setConsumePurchaseData(String consumePurchaseData) {
        this.consumePurchaseData = consumePurchaseData;
    }

    public void setDataSignature(String dataSignature) {
        this.dataSignature = dataSignature;
    }
}
