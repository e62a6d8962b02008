/*
 * Turns the reply to a ppskit.install call into an InstallResult carrying a success flag and a
 * reason, then reports the status code and reason through reportSdkEvent, using the Context and
 * token captured at construction. Unlike the enable-service task, the result is handed to
 * completionSource before reporting runs.
 */
package com.huawei.hms.pps;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.a.a.f;
import com.huawei.hms.common.internal.y;
import com.huawei.hms.common.internal.z;
import com.huawei.hms.support.api.entity.ppskit.PpsInstallOutParams;
import com.huawei.hms.support.c.b;
import com.huawei.hms.support.log.a_2;
import com.huawei.hms.utils.e;

public class InstallTask extends z<PPSClient, InstallResult> {
    private Context context;
    private String serviceToken;

    public InstallTask(Context context, String apiName, String jsonParams, String token) {
        super(apiName, jsonParams);
        this.context = context;
        this.serviceToken = token;
    }

    /**
     * @see com.huawei.hms.common.internal.z#doExecute(o, y, String, f)
     */
    @Override
    protected void doExecute(PPSClient client, y hmsMessageEntity, String body, f<InstallResult> completionSource) {
        // An empty or null body gives installed false with reason 2; otherwise both values come
        // from the out params that e.a fills from the body.
        int reason;
        boolean installed;
        int statusCode = 0;
        a_2.b("InstallTask", "doExecute, body:" + body);
        if (TextUtils.isEmpty(body)) {
            installed = false;
            reason = 2;
        } else {
            PpsInstallOutParams outParams = (PpsInstallOutParams) e.a(body, new PpsInstallOutParams());
            reason = outParams.getReason();
            installed = outParams.isResult();
        }
        InstallResult installResult = new InstallResult();
        installResult.setReason(reason);
        installResult.setResult(installed);
        completionSource.a(installResult);
        // Status code stays 0 when no message entity is supplied.
        if (hmsMessageEntity != null) {
            statusCode = hmsMessageEntity.getStatusCode();
        }
        reportSdkEvent(statusCode, reason);
    }

    private void reportSdkEvent(int statusCode, int reason) {
        try {
            // Failures of b.a are caught here, after completionSource has already received the
            // result, so they cannot change what the caller gets.
            b.a(this.context, "ppskit.install", this.serviceToken, statusCode, reason);
        } catch (RuntimeException ex) {
            a_2.c("InstallTask", "reportSDKEvent error," + ex.getClass().getSimpleName());
        } catch (Exception ex) {
            a_2.c("InstallTask", "reportSDKEvent error," + ex.getClass().getSimpleName());
        }
    }
}
