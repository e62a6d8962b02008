// Stand-in for HMS Core (not available here): context check (minified name a_2): b(context) throws
// NullPointerException for a null context.
package com.huawei.hms.utils;

import android.content.Context;

public class a_2 {
    public static void b(Context context) {
        Checker.checkNonNull(context);
    }
}
