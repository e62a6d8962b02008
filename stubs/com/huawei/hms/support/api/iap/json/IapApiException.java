// Stand-in for HMS Core (not available here): failure of an IAP task, with its Status.
package com.huawei.hms.support.api.iap.json;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public class IapApiException extends ApiException {
    public IapApiException(Status status) {
        super(status);
    }
}
