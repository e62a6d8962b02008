/*
 * Starts SMS retrieval by building a request from the calling app's package name, serializing it,
 * and sending it as a write call; an empty serialization fails at once and no call is made.
 */
package com.huawei.hms.auth.api.phone;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.async.task.Task;
import com.huawei.async.task.TaskSource;
import com.huawei.hms.api.Api;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.HuaweiApi;
import com.huawei.hms.common.internal.ClientBuilder;
import com.huawei.hms.hwid.sms.internal.SmsRetrieverApiCall;
import com.huawei.hms.hwid.sms.internal.SmsRetrieverOptions;
import com.huawei.hms.hwid.sms.internal.SmsRetrieverRequest;
import com.huawei.hms.support.api.client.Status;

public class SmsRetrieverClient extends HuaweiApi<SmsRetrieverOptions> implements SmsRetrieverApi {
    protected SmsRetrieverClient(Activity activity, Api<SmsRetrieverOptions> api, SmsRetrieverOptions option, ClientBuilder settings) {
        super(activity, api, option, settings);
    }

    protected SmsRetrieverClient(Context context, Api<SmsRetrieverOptions> api, SmsRetrieverOptions option, ClientBuilder settings) {
        super(context, api, option, settings);
    }

    @Override
    public Task<Void> startSmsRetriever() {
        // The body is built by buildSmsParam from the package name of the client's own context.
        String sms = buildSmsParam().toRequestBody();
        // An empty or null body never reaches the service; the caller instead gets a task that has
        // already failed with status code 2020.
        if (TextUtils.isEmpty(sms)) {
            TaskSource<Void> task = new TaskSource<>();
            task.setException(new ApiException(new Status(2020, "sms param is invalid")));
            return task.getTask();
        }
        // The task from doWrite is returned as is, so its success or failure reaches the caller
        // unchanged.
        return doWrite(new SmsRetrieverApiCall("hwid.startSmsRetriever", sms));
    }

    private SmsRetrieverRequest buildSmsParam() {
        return new SmsRetrieverRequest(getContext().getPackageName());
    }
}
