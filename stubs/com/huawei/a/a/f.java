// Stand-in for HMS Core (not available here): the producer side of a task (minified name f).
// a(result) completes the task with a result, a(exception) fails it, a() returns the task.
package com.huawei.a.a;

public class f<TResult> {
    private final e<TResult> task;

    public f() {
        this(new e<TResult>() {
        });
    }

    /** For subclasses that hand out a subtype of e. */
    protected f(e<TResult> task) {
        this.task = task;
    }

    public void a(TResult result) {
        task.complete(result);
    }

    public void a(Exception exception) {
        task.fail(exception);
    }

    public e<TResult> a() {
        return task;
    }
}
