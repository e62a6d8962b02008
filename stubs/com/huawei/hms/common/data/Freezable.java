// Stand-in for HMS Core (not available here): an object that can give a frozen (detached) copy of
// itself.
package com.huawei.hms.common.data;

public interface Freezable<T> {
    Object freeze();
}
