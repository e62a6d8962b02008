// Stand-in for HMS Core (not available here): null check.
package com.huawei.hms.utils;

public final class Checker {
    private Checker() {
    }

    public static <T> T checkNonNull(T obj) {
        if (obj == null) {
            throw new NullPointerException("must not be null");
        }
        return obj;
    }
}
