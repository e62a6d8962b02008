/*
 * Wraps a resolve result in a Runnable so that whichever thread runs it passes the result back to
 * the client that owns the callback.
 */
package com.huawei.hms.api;

import com.huawei.hms.support.api.ResolveResult;

class ResolveResultTask implements Runnable {
    final HuaweiApiClientImpl.ResolveResultCallback owner;
    final ResolveResult result;

    ResolveResultTask(HuaweiApiClientImpl.ResolveResultCallback owner, ResolveResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        // Hands the result to the client that owns the callback.
        HuaweiApiClientImpl.access$3400(this.owner.this$0, this.result);
    }
}
