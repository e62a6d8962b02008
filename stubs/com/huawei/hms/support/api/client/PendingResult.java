// Stand-in for HMS Core (not available here): the pending result of an HMS call: await() gives the
// result, setResultCallback(..) hands it to a callback.
package com.huawei.hms.support.api.client;

public abstract class PendingResult<R extends Result> {
    public abstract R await();

    public abstract void setResultCallback(ResultCallback<R> callback);
}
