// Stand-in for HMS Core (not available here): the task's failure listener (minified name c),
// called with the exception of a failed task.
package com.huawei.a.a;

public interface c {
    void onFailure(Exception e);
}
