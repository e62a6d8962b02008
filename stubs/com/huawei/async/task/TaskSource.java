// Stand-in for HMS Core (not available here): the producer side of com.huawei.async.task.Task.
package com.huawei.async.task;

public class TaskSource<TResult> extends com.huawei.a.a.f<TResult> {
    public TaskSource() {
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
