// Stand-in for HMS Core (not available here): builds the connection client (a subclass of b) that
// a HuaweiApi sends its calls through.
package com.huawei.hms.common.internal;

import android.content.Context;

public abstract class ClientBuilder<C extends b, O> {
    public abstract C buildClient(Context context, i clientSettings, e.c connectionCallbacks,
            e.a_2 connectionFailedListener);
}
