// Stand-in for HMS Core (not available here): the client builder base (minified name a_2) that the
// PPS, TSS, OpenDevice and sign-in builders extend.
package com.huawei.hms.common.internal;

public abstract class a_2<C extends b, O> extends ClientBuilder<C, O> {
}
