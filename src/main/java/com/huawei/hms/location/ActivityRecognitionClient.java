/*
 * Forwards activity-recognition calls to the b_2 object held in apiClient, which each constructor
 * gets from a_2.b with null as the second argument. Every public method passes its arguments
 * straight through and returns that object's result unchanged, with no checks of its own.
 */
package com.huawei.hms.location;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;

import com.huawei.hms.support.api.b.b_2;

public class ActivityRecognitionClient {
    private b_2 apiClient;

    public ActivityRecognitionClient(Context context) {
        this.apiClient = com.huawei.hms.support.api.b.a_2.b(context, null);
    }

    public ActivityRecognitionClient(Activity activity) {
        this.apiClient = com.huawei.hms.support.api.b.a_2.b(activity, null);
    }

    public com.huawei.a.a.e<Void> requestActivityUpdates(long interval, PendingIntent pendingIntent) {
        return this.apiClient.a(interval, pendingIntent);
    }

    public com.huawei.a.a.e<Void> removeActivityUpdates(PendingIntent pendingIntent) {
        return this.apiClient.a(pendingIntent);
    }

    public com.huawei.a.a.e<Void> requestActivityTransitionUpdates(ActivityTransitionRequest activityTransitionRequest, PendingIntent pendingIntent) {
        return this.apiClient.a(activityTransitionRequest, pendingIntent);
    }

    /**
     * Both remove methods take only a PendingIntent, yet this one calls the b overload while
     * removeActivityUpdates calls a.
     */
    public com.huawei.a.a.e<Void> removeActivityTransitionUpdates(PendingIntent pendingIntent) {
        return this.apiClient.b(pendingIntent);
    }
}
