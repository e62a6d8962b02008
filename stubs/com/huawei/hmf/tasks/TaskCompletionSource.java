// Stand-in for HMS Core (not available here): the producer side of com.huawei.hmf.tasks.Task.
package com.huawei.hmf.tasks;

public class TaskCompletionSource<TResult> extends com.huawei.a.a.f<TResult> {
    public TaskCompletionSource() {
        super(new Task<TResult>() {
        });
    }

    public void setResult(TResult result) {
        a(result);
    }

    public void setException(Exception exception) {
        a(exception);
    }

    public Task<TResult> getTask() {
        return (Task<TResult>) a();
    }
}
