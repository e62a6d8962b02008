// Stand-in for HMS Core (not available here): reply of the TSS initService call.
package com.huawei.hms.support.api.entity.tss;

import com.huawei.hms.core.aidl.IMessageEntity;

public class InitServiceResp implements IMessageEntity {
}
