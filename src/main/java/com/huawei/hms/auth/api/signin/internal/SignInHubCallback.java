/*
 * Receives the result of the availability check for the sign-in activity: code 0 calls one of the
 * activity's methods, while any other code is logged and handed to another.
 */
package com.huawei.hms.auth.api.signin.internal;

import com.huawei.hms.adapter.AvailableAdapter;

/**
 * version check result callback.
 *
 */
class SignInHubCallback implements AvailableAdapter.AvailableCallBack {

    final HwIdSignInHubActivity activity;

    SignInHubCallback(HwIdSignInHubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(int errorCode) {
        if (errorCode == 0) {
            activity.b();
        } else {
            com.huawei.hms.support.log.a_2.b("[HUAWEIIDSDK]HwIdSignInClientHub", "version check failed");
            activity.a(errorCode);
        }
    }
}
