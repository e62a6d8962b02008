// Stand-in for HMS Core (not available here): query of the owned purchases of a price type.
package com.huawei.hms.support.api.entity.iap;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.a.a_2;

public class GetPurchaseReq implements IMessageEntity {
    @a_2
    public int priceType;
}
