/*
 * Logs the exception message of a failed initService request under the tag HmsTss, prefixed with
 * "initService failed: ", and does not retry.
 */
package com.huawei.hms.support.api.tss;

import com.huawei.a.a.c;

/**
 * Init failure listener
 */
final class InitFailureListener implements c {
    @Override
    public void onFailure(Exception e) {
        com.huawei.hms.support.log.a_2.d("HmsTss", "initService failed: " + e.getMessage());
    }
}
