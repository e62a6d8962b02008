// Stand-in for HMS Core (not available here): reply of a purchase query. The stand-in owns no
// purchases: every list is empty.
package com.huawei.hms.support.api.entity.iap;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.List;

public class GetPurchaseResp implements IMessageEntity {
    private final int returnCode;
    private final String errMsg;

    public GetPurchaseResp(int returnCode, String errMsg) {
        this.returnCode = returnCode;
        this.errMsg = errMsg;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    /**
     * Always null in this stub, unlike HMS Core, where it holds the token the service returns for
     * fetching the next page of purchases.
     */
    public String getContinuationToken() {
        return null;
    }

    public List<String> getItemList() {
        return new ArrayList<>();
    }

    public List<String> getInAppPurchaseDataList() {
        return new ArrayList<>();
    }

    public List<String> getInAppSignatureList() {
        return new ArrayList<>();
    }

    public List<String> getPlacedInappPurchaseDataList() {
        return new ArrayList<>();
    }

    public List<String> getPlacedInappSignatureList() {
        return new ArrayList<>();
    }

    public Status getCommonStatus() {
        return new Status(returnCode, errMsg);
    }
}
