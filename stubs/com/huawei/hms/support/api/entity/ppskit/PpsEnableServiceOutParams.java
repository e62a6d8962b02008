// Stand-in for HMS Core (not available here): reply of the PPS kit's enableService call.
package com.huawei.hms.support.api.entity.ppskit;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.a.a_2;

public class PpsEnableServiceOutParams implements IMessageEntity {
    @a_2
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
