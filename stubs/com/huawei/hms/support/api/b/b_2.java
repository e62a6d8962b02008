// Stand-in for HMS Core (not available here): the activity recognition service (minified name
// b_2). The stand-in has no location backend: every task fails with SERVICE_UNAVAILABLE.
package com.huawei.hms.support.api.b;

import android.app.PendingIntent;
import android.content.Context;

import com.huawei.async.task.TaskSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.location.ActivityTransitionRequest;
import com.huawei.hms.standin.HmsCoreStandIn;
import com.huawei.hms.support.api.client.Status;

public class b_2 {
    private final Context context;

    public b_2(Context context) {
        this.context = context;
    }

    /** Requests activity updates every intervalMillis. */
    public com.huawei.a.a.e<Void> a(long intervalMillis, PendingIntent pendingIntent) {
        return unavailable("location.requestActivityUpdates");
    }

    /** Removes activity updates. */
    public com.huawei.a.a.e<Void> a(PendingIntent pendingIntent) {
        return unavailable("location.removeActivityUpdates");
    }

    /** Requests activity transition updates. */
    public com.huawei.a.a.e<Void> a(ActivityTransitionRequest request, PendingIntent pendingIntent) {
        return unavailable("location.requestActivityTransitionUpdates");
    }

    /** Removes activity transition updates. */
    public com.huawei.a.a.e<Void> b(PendingIntent pendingIntent) {
        return unavailable("location.removeActivityTransitionUpdates");
    }

    static com.huawei.a.a.e<Void> unavailable(String uri) {
        TaskSource<Void> source = new TaskSource<>();
        int code = HmsCoreStandIn.errorCodeFor(uri);
        source.setException(new ApiException(new Status(code, HmsCoreStandIn.reasonFor(code, uri))));
        return source.getTask();
    }
}
