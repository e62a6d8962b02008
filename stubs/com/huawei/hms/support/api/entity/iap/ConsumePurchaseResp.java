// Stand-in for HMS Core (not available here): reply of a consume request.
package com.huawei.hms.support.api.entity.iap;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.support.api.client.Status;

public class ConsumePurchaseResp implements IMessageEntity {
    private final int returnCode;
    private final String errMsg;

    public ConsumePurchaseResp(int returnCode, String errMsg) {
        this.returnCode = returnCode;
        this.errMsg = errMsg;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    /** Nothing is consumed by the stand-in, so there is no consume data. */
    public String getConsumePurchaseData() {
        return null;
    }

    public String getDataSignature() {
        return null;
    }

    public Status getCommonStatus() {
        return new Status(returnCode, errMsg);
    }
}
