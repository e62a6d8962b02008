/*
 * Turns the reply to an SNS task request into an SnsOutIntent or an ApiException. The response
 * text is logged and wrapped in an SnsOutIntent, and the transaction id, status code and error
 * code are reported through the SnsClientImpl. Then an error code of zero attaches any Intent from
 * the header and hands the SnsOutIntent to apiCallResultTaskSource. A nonzero code hands over an
 * ApiException with the code and reason instead. The optional callback receives the outcome as
 * text.
 */
package com.huawei.hms.support.api.sns.json;

import android.content.Intent;
import android.os.Parcelable;

import com.huawei.a.a.f;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.y;
import com.huawei.hms.common.internal.z;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.sns.json.SnsOutIntent;
import com.huawei.hms.support.log.a_2;

public class SnsTaskApiCall extends z<SnsHmsClient, SnsOutIntent> {

    private SnsClientImpl client;
    SnsClient.Callback callback;
    private String packageName;

    public SnsTaskApiCall(String packageName, String apiName) {
        super(packageName, apiName);
    }

    /**
     * Only this constructor sets client, which doExecute calls on every reply.
     */
    public SnsTaskApiCall(String packageName, String apiName, SnsClient.Callback callback,
                          SnsClientImpl client)
    {
        super(packageName, apiName);
        this.callback = callback;
        this.client = client;
        this.packageName = packageName;
    }

    @Override
    protected void doExecute(SnsHmsClient snsHmsClient, y requestHeader, String rsp,
                             f<SnsOutIntent> apiCallResultTaskSource) {
        a_2.b("SnsTaskApiCall", "onResult " + rsp);
        SnsOutIntent outIntent = new SnsOutIntent(rsp);
        String transId = this.getTransactionId();
        int ret = requestHeader.getStatusCode();
        int errCode = requestHeader.getErrorCode();
        client.biReportExit(packageName, transId, ret, errCode);

        if (requestHeader.getErrorCode() == 0) {
            Parcelable parcelable = requestHeader.getParcelable();
            // Any other parcelable, or none at all, leaves the SnsOutIntent without an Intent and
            // leaves rsp unchanged.
            if (parcelable instanceof Intent) {
                Intent intent = (Intent) parcelable;
                // toUri(0) gives the Intent's URI form. The SnsOutIntent keeps the original text,
                // so only the log and the callback see this suffix.
                rsp = rsp + "uri" + intent.toUri(0);
                a_2.b("SnsTaskApiCall", "onResult " + rsp);
                outIntent.setIntent(intent);
            }
            apiCallResultTaskSource.a(outIntent);
            if (callback != null) {
                callback.notify(rsp);
            }
        } else {
            apiCallResultTaskSource
                    .a(new ApiException(new Status(requestHeader.getErrorCode(),
                            requestHeader.getErrorReason())));
            if (callback != null) {
                callback.notify("error " + requestHeader.getErrorReason());
            }
        }
    }
}
