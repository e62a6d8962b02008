// Stand-in for HMS Core (not available here): reply of the PPS kit's install call.
package com.huawei.hms.support.api.entity.ppskit;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.a.a_2;

public class PpsInstallOutParams implements IMessageEntity {
    @a_2
    private boolean result;
    @a_2
    private int reason;

    public boolean isResult() {
        return result;
    }

    public int getReason() {
        return reason;
    }
}
