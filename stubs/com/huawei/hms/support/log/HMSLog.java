// Stand-in for HMS Core (not available here): the HMS logger of the games kit: b = info, d = error.
package com.huawei.hms.support.log;

import android.util.Log;

public class HMSLog {
    public static void b(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.e(tag, msg);
    }
}
