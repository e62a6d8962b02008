// Stand-in for HMS Core (not available here): request to consume an owned purchase.
package com.huawei.hms.support.api.entity.iap;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.a.a_2;

public class ConsumePurchaseReq implements IMessageEntity {
    @a_2
    public String purchaseToken;
}
