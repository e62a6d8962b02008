// Stand-in for HMS Core (not available here): result of a product details request.
package com.huawei.hms.support.api.iap;

import com.huawei.hms.support.api.client.Result;

import java.util.List;

public class SkuDetailResult extends Result {
    private int returnCode;
    private String errMsg;
    private List<String> skuList;

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setSkuList(List<String> skuList) {
        this.skuList = skuList;
    }
}
