// Stand-in for HMS Core (not available here): the base of the HMS API clients. doWrite(call) builds
// the connection client with the client builder, sends the call to the HMS Core stand-in
// (com.huawei.hms.standin.HmsCoreStandIn) and returns the task that the call's doExecute completes.
package com.huawei.hms.common;

import android.app.Activity;
import android.content.Context;

import com.huawei.async.task.Task;
import com.huawei.async.task.TaskSource;
import com.huawei.hms.api.Api;
import com.huawei.hms.common.internal.ClientBuilder;
import com.huawei.hms.common.internal.b;
import com.huawei.hms.common.internal.i;
import com.huawei.hms.common.internal.z;

public class HuaweiApi<TOption extends Api.ApiOptions> {
    private final Context context;
    private final Api<TOption> api;
    private final TOption option;
    private final ClientBuilder clientBuilder;

    public HuaweiApi(Activity activity, Api<TOption> api, TOption option, ClientBuilder clientBuilder) {
        this((Context) activity, api, option, clientBuilder);
    }

    public HuaweiApi(Context context, Api<TOption> api, TOption option, ClientBuilder clientBuilder) {
        this.context = context;
        this.api = api;
        this.option = option;
        this.clientBuilder = clientBuilder;
    }

    public Context getContext() {
        return context;
    }

    public <R> Task<R> doWrite(z<?, R> call) {
        TaskSource<R> source = new TaskSource<>();
        b client = clientBuilder.buildClient(context, new i(), null, null);
        client.execute(call, source);
        return source.getTask();
    }
}
