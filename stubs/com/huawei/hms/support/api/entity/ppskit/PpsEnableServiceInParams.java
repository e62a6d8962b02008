// Stand-in for HMS Core (not available here): request of the PPS kit's enableService call.
package com.huawei.hms.support.api.entity.ppskit;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.a.a_2;

public class PpsEnableServiceInParams implements IMessageEntity {
    @a_2
    private boolean enableService;

    public void setEnableService(boolean enableService) {
        this.enableService = enableService;
    }
}
