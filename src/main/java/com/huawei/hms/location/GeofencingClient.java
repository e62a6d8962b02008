/*
 * Forwards geofence add and remove calls to the com.huawei.hms.support.api.b.e object that each
 * constructor gets from a_2.a with null as the second argument. Each method returns that object's
 * result unchanged.
 */
package com.huawei.hms.location;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;

import java.util.List;

public class GeofencingClient {
    private Activity activity;
    private com.huawei.hms.support.api.b.e geofencingService;
    private Context context;

    public GeofencingClient(Context context) {
        this.context = context;
        this.geofencingService = com.huawei.hms.support.api.b.a_2.a(this.context, null);
    }

    /**
     * Only one of activity and context is set, depending on which constructor runs; the other
     * stays null.
     */
    public GeofencingClient(Activity activity) {
        this.activity = activity;
        this.geofencingService = com.huawei.hms.support.api.b.a_2.a(this.activity, null);
    }

    public com.huawei.a.a.e<Void> addGeofences(GeofencingRequest geofencingRequest, PendingIntent pendingIntent) {
        return this.geofencingService.a(geofencingRequest, pendingIntent);
    }

    /**
     * Passes the list of strings to a, while the PendingIntent overload below goes to b instead.
     */
    public com.huawei.a.a.e<Void> removeGeofences(List<String> list) {
        return this.geofencingService.a(list);
    }

    public com.huawei.a.a.e<Void> removeGeofences(PendingIntent pendingIntent) {
        return this.geofencingService.b(pendingIntent);
    }
}
