// Stand-in for HMS Core (not available here): the task type of the HuaweiID/SMS clients; it works
// like com.huawei.a.a.e, whose listeners and getters it inherits.
package com.huawei.async.task;

public abstract class Task<TResult> extends com.huawei.a.a.e<TResult> {
}
