// Stand-in for HMS Core (not available here): the task's success listener (minified name d),
// called with the result of a successful task.
package com.huawei.a.a;

public interface d<TResult> {
    void onSuccess(TResult result);
}
