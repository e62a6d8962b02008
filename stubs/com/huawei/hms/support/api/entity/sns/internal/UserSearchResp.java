// Stand-in for HMS Core (not available here): reply of an SNS user search.
package com.huawei.hms.support.api.entity.sns.internal;

import com.huawei.hms.core.aidl.IMessageEntity;

public class UserSearchResp implements IMessageEntity {
}
