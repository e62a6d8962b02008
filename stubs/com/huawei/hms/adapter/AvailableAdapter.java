// Stand-in for HMS Core (not available here): checks that HMS Core of a minimum version is
// installed. The stand-in HMS Core is always there (code 0), so there is nothing to resolve.
package com.huawei.hms.adapter;

import android.app.Activity;
import android.content.Context;

public class AvailableAdapter {
    private final int minVersion;

    public AvailableAdapter(int minVersion) {
        this.minVersion = minVersion;
    }

    public int isHuaweiMobileServicesAvailable(Context context) {
        return 0;
    }

    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    public void startResolution(Activity activity, AvailableCallBack callback) {
        callback.onComplete(isHuaweiMobileServicesAvailable(activity));
    }

    public interface AvailableCallBack {
        void onComplete(int result);
    }
}
