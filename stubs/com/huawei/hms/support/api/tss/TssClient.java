// Stand-in for HMS Core (not available here): the TSS (trusted secure service) client.
package com.huawei.hms.support.api.tss;

import com.huawei.hms.support.api.entity.tss.InitServiceRequ;
import com.huawei.hms.support.api.entity.tss.InitServiceResp;

public interface TssClient {
    com.huawei.a.a.e<InitServiceResp> initService(InitServiceRequ request);
}
