// Stand-in for HMS Core (not available here): the task type of the games clients; it works like
// com.huawei.a.a.e, whose listeners and getters it inherits.
package com.huawei.hmf.tasks;

public abstract class Task<TResult> extends com.huawei.a.a.e<TResult> {
}
