/*
 * Turns the reply to a ppskit.enablePpsService call into an EnableServiceResult and reports the
 * call's outcome with the token captured at construction. doExecute reads the reply body, builds
 * the result, reports status and reason through reportSdkEvent, and only then hands the result to
 * completionSource, so reporting runs before the result is delivered.
 */
package com.huawei.hms.pps;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.a.a.f;
import com.huawei.hms.common.internal.y;
import com.huawei.hms.common.internal.z;
import com.huawei.hms.support.api.entity.ppskit.PpsEnableServiceOutParams;
import com.huawei.hms.support.c.b;
import com.huawei.hms.support.log.a_2;
import com.huawei.hms.utils.e;

public class EnableServiceTask extends z<PPSClient, EnableServiceResult> {
    private String serviceToken;

    public EnableServiceTask(String apiName, String jsonParams, String token) {
        super(apiName, jsonParams);
        this.serviceToken = token;
    }

    /**
     * @see com.huawei.hms.common.internal.z#doExecute(o, y, String, f)
     */
    @Override
    protected void doExecute(PPSClient client, y hmsMessageEntity, String body, f<EnableServiceResult> completionSource) {
        // Stays -1 when a body is present, since no reason is read from the out params; only an
        // empty or null body sets it to 2.
        int reason = -1;
        boolean enabled;
        a_2.a("EnableServiceTask", "doExecute, body:" + body);
        if (TextUtils.isEmpty(body)) {
            enabled = false;
            reason = 2;
        } else {
            PpsEnableServiceOutParams outParams = (PpsEnableServiceOutParams) e.a(body, new PpsEnableServiceOutParams());
            enabled = outParams.isResult();
        }
        EnableServiceResult enableServiceResult = new EnableServiceResult();
        enableServiceResult.setResult(enabled);
        // A null message entity is reported with status code 0.
        reportSdkEvent(client.getContext(), hmsMessageEntity != null ? hmsMessageEntity.getStatusCode() : 0, reason);
        completionSource.a(enableServiceResult);
    }

    private void reportSdkEvent(Context context, int statusCode, int reason) {
        try {
            // Both catch blocks only pass the exception's simple class name to a_2.c, so an
            // Exception from b.a does not propagate out of doExecute and the result is still
            // delivered.
            b.a(context, "ppskit.enablePpsService", this.serviceToken, statusCode, reason);
        } catch (RuntimeException ex) {
            a_2.c("EnableServiceTask", "reportSDKEvent error," + ex.getClass().getSimpleName());
        } catch (Exception ex) {
            a_2.c("EnableServiceTask", "reportSDKEvent error," + ex.getClass().getSimpleName());
        }
    }

}
