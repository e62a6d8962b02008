/*
 * Logs "initService success" under the tag HmsTss when the completed initService task's b()
 * returns true, and otherwise does nothing.
 */
package com.huawei.hms.support.api.tss;

import com.huawei.a.a.b;
import com.huawei.hms.support.api.entity.tss.InitServiceResp;

/**
 * Init success listener
 */
final class InitSuccessListener implements b<InitServiceResp> {
    @Override
    public void onComplete(com.huawei.a.a.e<InitServiceResp> task) {
        if (task.b()) {
            com.huawei.hms.support.log.a_2.b("HmsTss", "initService success");
        }
    }
}
