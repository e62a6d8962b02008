// Stand-in for HMS Core (not available here): a loaded value and whether it came from a stale cache.
package com.huawei.hms.jos.games;

public class AnnotatedData<T> {
    private final T data;
    private final boolean stale;

    public AnnotatedData(T data, boolean stale) {
        this.data = data;
        this.stale = stale;
    }

    public T get() {
        return data;
    }

    public boolean isStale() {
        return stale;
    }
}
