// Stand-in for HMS Core (not available here): the geofencing service (minified name e). The
// stand-in has no location backend: every task fails with SERVICE_UNAVAILABLE.
package com.huawei.hms.support.api.b;

import android.app.PendingIntent;
import android.content.Context;

import com.huawei.hms.location.GeofencingRequest;

import java.util.List;

public class e {
    private final Context context;

    public e(Context context) {
        this.context = context;
    }

    /** Adds geofences. */
    public com.huawei.a.a.e<Void> a(GeofencingRequest request, PendingIntent pendingIntent) {
        return b_2.unavailable("location.addGeofences");
    }

    /** Removes the geofences with these ids. */
    public com.huawei.a.a.e<Void> a(List<String> requestIds) {
        return b_2.unavailable("location.removeGeofences");
    }

    /** Removes the geofences of this PendingIntent. */
    public com.huawei.a.a.e<Void> b(PendingIntent pendingIntent) {
        return b_2.unavailable("location.removeGeofences");
    }
}
