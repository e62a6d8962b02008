// Stand-in for HMS Core (not available here): owned purchases: parallel lists of purchase data
// (JSON) and their signatures.
package com.huawei.hms.support.api.iap;

import com.huawei.hms.support.api.client.Result;

import java.util.List;

/**
 * Only the purchase data and signature lists can be read back here, while the HMS Core class also
 * has getters for the other fields.
 */
public class GetPurchasesResult extends Result {
    private int returnCode;
    private String errMsg;
    private String continuationToken;
    private List<String> itemList;
    private List<String> inAppPurchaseDataList;
    private List<String> inAppSignature;
    private List<String> placedInappPurchaseDataList;
    private List<String> placedInappSignatureList;

    public List<String> getInAppPurchaseDataList() {
        return inAppPurchaseDataList;
    }

    public List<String> getInAppSignature() {
        return inAppSignature;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setContinuationToken(String continuationToken) {
        this.continuationToken = continuationToken;
    }

    public void setItemList(List<String> itemList) {
        this.itemList = itemList;
    }

    public void setInAppPurchaseDataList(List<String> inAppPurchaseDataList) {
        this.inAppPurchaseDataList = inAppPurchaseDataList;
    }

    public void setInAppSignature(List<String> inAppSignature) {
        this.inAppSignature = inAppSignature;
    }

    public void setPlacedInappPurchaseDataList(List<String> placedInappPurchaseDataList) {
        this.placedInappPurchaseDataList = placedInappPurchaseDataList;
    }

    public void setPlacedInappSignatureList(List<String> placedInappSignatureList) {
        this.placedInappSignatureList = placedInappSignatureList;
    }
}
