// Stand-in for HMS Core (not available here): one HMS API call (minified name z) for the
// com.huawei.a.a task flavour: an API name (uri), a request body and a transaction id. The
// connection client (b.execute) calls doExecute with the reply, and doExecute completes the task.
package com.huawei.hms.common.internal;

import java.util.UUID;

public abstract class z<C extends b, R> {
    private final String uri;
    private final String transactionId;

    public z(String uri, String body) {
        this(uri, body, UUID.randomUUID().toString());
    }

    public z(String uri, String body, String transactionId) {
        this.uri = uri;
        this.transactionId = transactionId;
    }

    protected abstract void doExecute(C client, y responseHeader, String body, com.huawei.a.a.f<R> completionSource);

    public String getUri() {
        return uri;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
