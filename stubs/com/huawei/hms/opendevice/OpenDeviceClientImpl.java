// Stand-in for HMS Core (not available here): the OpenDevice client. The stand-in gives out no
// device identifier: getOdid fails with SERVICE_UNAVAILABLE.
package com.huawei.hms.opendevice;

import android.content.Context;

import com.huawei.async.task.TaskSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.standin.HmsCoreStandIn;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.opendevice.OdidResult;

public class OpenDeviceClientImpl implements OpenDeviceClient {
    private final Context context;

    public OpenDeviceClientImpl(Context context) {
        this.context = context;
    }

    @Override
    public com.huawei.a.a.e<OdidResult> getOdid() {
        TaskSource<OdidResult> source = new TaskSource<>();
        int code = HmsCoreStandIn.errorCodeFor("opendevice.getodid");
        source.setException(new ApiException(new Status(code, HmsCoreStandIn.reasonFor(code, "opendevice.getodid"))));
        return source.getTask();
    }
}
