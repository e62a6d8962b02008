// Stand-in for HMS Core (not available here): request of the TSS initService call.
package com.huawei.hms.support.api.entity.tss;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.a.a_2;

public class InitServiceRequ implements IMessageEntity {
    @a_2
    private String permission;

    public void setPermission(String permission) {
        this.permission = permission;
    }
}
