// Stand-in for HMS Core (not available here): the HuaweiApiClient on a context. A resolve result
// reaches it through ResolveResultCallback -> ResolveResultTask -> access$3400 (names the callers
// use); the stand-in only keeps the last one.
package com.huawei.hms.api;

import android.content.Context;

import com.huawei.hms.support.api.ResolveResult;

public class HuaweiApiClientImpl extends HuaweiApiClient {
    private final Context context;
    private ResolveResult resolveResult;

    public HuaweiApiClientImpl(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    public ResolveResult getResolveResult() {
        return resolveResult;
    }

    static void access$3400(HuaweiApiClientImpl client, ResolveResult result) {
        client.resolveResult = result;
    }

    public static class ResolveResultCallback {
        final HuaweiApiClientImpl this$0;

        public ResolveResultCallback(HuaweiApiClientImpl client) {
            this.this$0 = client;
        }

        public void onResult(ResolveResult result) {
            new ResolveResultTask(this, result).run();
        }
    }
}
