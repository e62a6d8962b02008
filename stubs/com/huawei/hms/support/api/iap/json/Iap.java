// Stand-in for HMS Core (not available here): entry point of the in-app purchase client.
package com.huawei.hms.support.api.iap.json;

import android.app.Activity;
import android.content.Context;

public final class Iap {
    private Iap() {
    }

    public static IapClient getIapClient(Activity activity) {
        return new IapClientImpl(activity);
    }

    public static IapClient getIapClient(Context context) {
        return new IapClientImpl(context);
    }
}
