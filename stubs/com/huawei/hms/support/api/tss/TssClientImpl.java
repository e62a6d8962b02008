// Stand-in for HMS Core (not available here): the TSS client. The stand-in has no trusted secure
// service: initService fails with SERVICE_UNAVAILABLE.
package com.huawei.hms.support.api.tss;

import android.content.Context;

import com.huawei.async.task.TaskSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.standin.HmsCoreStandIn;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.tss.InitServiceRequ;
import com.huawei.hms.support.api.entity.tss.InitServiceResp;

public class TssClientImpl implements TssClient {
    private final Context context;

    public TssClientImpl(Context context, TssOptions options) {
        this.context = context;
    }

    @Override
    public com.huawei.a.a.e<InitServiceResp> initService(InitServiceRequ request) {
        TaskSource<InitServiceResp> source = new TaskSource<>();
        int code = HmsCoreStandIn.errorCodeFor(TssNaming.initService);
        source.setException(new ApiException(new Status(code, HmsCoreStandIn.reasonFor(code, TssNaming.initService))));
        return source.getTask();
    }
}
