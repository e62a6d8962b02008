// Stand-in for HMS Core (not available here): the task's completion listener (minified name b),
// called once the task has finished, whether it succeeded or failed.
package com.huawei.a.a;

public interface b<TResult> {
    void onComplete(e<TResult> task);
}
