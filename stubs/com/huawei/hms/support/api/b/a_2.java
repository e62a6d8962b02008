// Stand-in for HMS Core (not available here): creates the location services (minified name a_2):
// a(..) the geofencing service, b(..) the activity recognition service.
package com.huawei.hms.support.api.b;

import android.content.Context;

public class a_2 {
    public static e a(Context context, Object options) {
        return new e(context);
    }

    public static b_2 b(Context context, Object options) {
        return new b_2(context);
    }
}
