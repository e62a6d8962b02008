// Stand-in for HMS Core (not available here): event reporter (minified name d): a() is the
// instance, a(context, eventId, transactionId) reports an event. Only logged.
package com.huawei.hms.support.c;

import android.content.Context;
import android.util.Log;

public class d {
    private static final d INSTANCE = new d();

    public static d a() {
        return INSTANCE;
    }

    public void a(Context context, String eventId, String transactionId) {
        Log.d("HmsEvent", eventId + " " + transactionId);
    }
}
