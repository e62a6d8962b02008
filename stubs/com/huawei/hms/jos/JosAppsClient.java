// Stand-in for HMS Core (not available here): the JOS apps client; init() starts the app services
// (the stand-in has nothing to start and only logs).
package com.huawei.hms.jos;

import android.app.Activity;
import android.util.Log;

public class JosAppsClient {
    private final Activity activity;

    JosAppsClient(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        Log.i("JosAppsClient", "init (HMS Core stand-in)");
    }
}
