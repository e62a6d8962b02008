// Stand-in for HMS Core (not available here): holder (minified name e) of the connection callback
// interfaces handed to a connection client: c = connection callbacks, a_2 = connection failure.
package com.huawei.hms.common.internal;

public class e {
    public interface c {
    }

    public interface a_2 {
    }
}
