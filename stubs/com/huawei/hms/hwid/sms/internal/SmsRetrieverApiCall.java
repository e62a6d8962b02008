// Stand-in for HMS Core (not available here): the call that starts SMS retrieval; it completes its
// task when the reply's error code is 0, else fails it with an ApiException of the reply's code.
package com.huawei.hms.hwid.sms.internal;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.b;
import com.huawei.hms.common.internal.y;
import com.huawei.hms.common.internal.z;
import com.huawei.hms.support.api.client.Status;

public class SmsRetrieverApiCall extends z<b, Void> {
    public SmsRetrieverApiCall(String uri, String body) {
        super(uri, body);
    }

    @Override
    protected void doExecute(b client, y responseHeader, String body, com.huawei.a.a.f<Void> completionSource) {
        if (responseHeader.getErrorCode() == 0) {
            completionSource.a((Void) null);
        } else {
            completionSource.a(new ApiException(new Status(responseHeader.getErrorCode(), responseHeader.getErrorReason())));
        }
    }
}
