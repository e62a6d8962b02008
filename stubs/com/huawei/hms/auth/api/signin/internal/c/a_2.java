// Stand-in for HMS Core (not available here): status reported for a result code (minified name
// a_2): 0 for success, 1 for any failure.
package com.huawei.hms.auth.api.signin.internal.c;

public class a_2 {
    public static int a(int resultCode) {
        return resultCode == 0 ? 0 : 1;
    }
}
