// Stand-in for HMS Core (not available here): the asynchronous task (minified name e). It is
// completed once through its source (f and its subclasses). Listeners added before completion run
// when it completes; listeners added after completion run at once, on the caller's thread.
//   a(d) success listener, a(c) failure listener, a(b) completion listener (each returns this task)
//   b() successful?, d() result, e() exception
package com.huawei.a.a;

import java.util.ArrayList;
import java.util.List;

public abstract class e<TResult> {
    private final Object lock = new Object();
    private final List<Object> listeners = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    public e<TResult> a(d<TResult> onSuccess) {
        return addListener(onSuccess);
    }

    public e<TResult> a(c onFailure) {
        return addListener(onFailure);
    }

    public e<TResult> a(b<TResult> onComplete) {
        return addListener(onComplete);
    }

    /** Whether the task has completed with a result. */
    public boolean b() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    /** The result; throws if the task has not completed or has failed. */
    public TResult d() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                throw new IllegalStateException("Task failed", exception);
            }
            return result;
        }
    }

    /** The exception of a failed task, or null. */
    public Exception e() {
        synchronized (lock) {
            return exception;
        }
    }

    protected final void complete(TResult value) {
        finish(value, null);
    }

    protected final void fail(Exception error) {
        finish(null, error);
    }

    private void finish(TResult value, Exception error) {
        List<Object> pending;
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
            exception = error;
            pending = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Object listener : pending) {
            notifyListener(listener);
        }
    }

    private e<TResult> addListener(Object listener) {
        synchronized (lock) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        notifyListener(listener);
        return this;
    }

    @SuppressWarnings("unchecked")
    private void notifyListener(Object listener) {
        if (listener instanceof d) {
            if (exception == null) {
                ((d<TResult>) listener).onSuccess(result);
            }
        } else if (listener instanceof c) {
            if (exception != null) {
                ((c) listener).onFailure(exception);
            }
        } else if (listener instanceof b) {
            ((b<TResult>) listener).onComplete(this);
        }
    }
}
