// Stand-in for HMS Core (not available here): the connection client to HMS Core (minified name o)
// that the PPS, TSS, OpenDevice, SNS, games and sign-in clients extend.
package com.huawei.hms.common.internal;

import android.content.Context;

public class o extends b {
    private final Context context;

    public o(Context context, i clientSettings, e.c connectionCallbacks, e.a_2 connectionFailedListener) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** The lowest HMS Core version the client works with. */
    public int getMinApkVersion() {
        return 30000000;
    }
}
