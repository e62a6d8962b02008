package com.huawei.hms.support.api.tss;

import com.huawei.a.a.b;
import com.huawei.hms.support.api.entity.tss.InitServiceResp;

/**
 * Init success listener
 */
final class InitSuccessListener implements b<InitServiceResp> {
}
