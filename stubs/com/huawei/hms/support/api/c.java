// Stand-in for HMS Core (not available here): a PendingResult (minified name c) that sends one
// request entity for an action name to the HMS Core stand-in; the reply entity goes through
// onComplete, which turns it into the result.
package com.huawei.hms.support.api;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.standin.HmsCoreStandIn;
import com.huawei.hms.support.api.client.ApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.ResultCallback;

public abstract class c<R extends Result> extends PendingResult<R> {
    private final ApiClient client;
    private final String action;
    private final IMessageEntity request;

    public c(ApiClient client, String action, IMessageEntity request) {
        this.client = client;
        this.action = action;
        this.request = request;
    }

    public abstract Result onComplete(IMessageEntity reply);

    @SuppressWarnings("unchecked")
    @Override
    public R await() {
        return (R) onComplete(HmsCoreStandIn.reply(action, request));
    }

    @Override
    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(await());
    }
}
