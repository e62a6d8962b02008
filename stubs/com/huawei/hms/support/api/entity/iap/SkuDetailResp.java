// Stand-in for HMS Core (not available here): reply of a product details request. The stand-in
// knows no products: the list is empty.
package com.huawei.hms.support.api.entity.iap;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailResp implements IMessageEntity {
    private final int returnCode;
    private final String errMsg;

    public SkuDetailResp(int returnCode, String errMsg) {
        this.returnCode = returnCode;
        this.errMsg = errMsg;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public List<String> getSkuList() {
        return new ArrayList<>();
    }

    public Status getCommonStatus() {
        return new Status(returnCode, errMsg);
    }
}
