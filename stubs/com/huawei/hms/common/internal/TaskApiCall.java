// Stand-in for HMS Core (not available here): one HMS API call for the com.huawei.hmf.tasks
// flavour: an API name (uri), a request body and a transaction id. The connection client
// (b.execute) calls doExecute with the reply, and doExecute completes the task.
package com.huawei.hms.common.internal;

import com.huawei.hmf.tasks.TaskCompletionSource;

public abstract class TaskApiCall<C extends b, R> {
    private final String uri;
    private final String transactionId;

    public TaskApiCall(String uri, String body, String transactionId) {
        this.uri = uri;
        this.transactionId = transactionId;
    }

    protected abstract void doExecute(C client, ResponseErrorCode response, String body, TaskCompletionSource<R> task);

    public String getUri() {
        return uri;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
