// Stand-in for HMS Core (not available here): hash code of several values (minified name v).
package com.huawei.hms.common.internal;

import java.util.Arrays;

public class v {
    public static int a(Object... values) {
        return Arrays.hashCode(values);
    }
}
