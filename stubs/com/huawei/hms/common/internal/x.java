// Stand-in for HMS Core (not available here): argument check (minified name x): throws
// IllegalArgumentException with the message when the condition does not hold.
package com.huawei.hms.common.internal;

public class x {
    public static void a(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
