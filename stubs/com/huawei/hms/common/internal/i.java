// Stand-in for HMS Core (not available here): the client settings (minified name i) handed to a
// connection client. The stand-in needs none.
package com.huawei.hms.common.internal;

public class i {
}
