// Stand-in for HMS Core (not available here): product details request (passed through only).
package com.huawei.hms.support.api.entity.iap;

import com.huawei.hms.core.aidl.IMessageEntity;

public class SkuDetailReq implements IMessageEntity {
}
