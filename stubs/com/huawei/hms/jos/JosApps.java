// Stand-in for HMS Core (not available here): entry point of the JOS app services (app init and
// app update).
package com.huawei.hms.jos;

import android.app.Activity;

import com.huawei.hms.support.api.hwid.SignInHuaweiId;

public final class JosApps {
    private JosApps() {
    }

    public static JosAppsClient getJosAppsClient(Activity activity, SignInHuaweiId account) {
        return new JosAppsClient(activity);
    }

    public static AppUpdateClient getAppUpdateClient(Activity activity) {
        return new AppUpdateClient(activity);
    }
}
