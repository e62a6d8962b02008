/*
 * Handles the reply to a send-message request. doExecute logs the response, reports the
 * transaction id, status code and error code through the SnsClientImpl, then branches on the error
 * code. Zero yields an SnsOutIntent holding the response text and, if the header carries one, an
 * Intent. Any other code yields an ApiException with the error code and reason. The optional
 * callback then gets the outcome as text.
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

/**
 * Sns Hms Task Api Call
 *
 */
public class SnsSendMsgTaskApiCall extends z<SnsHmsClient, SnsOutIntent> {

    SnsClient.Callback callback;
    private SnsClientImpl client;
    private String packageName;

    public SnsSendMsgTaskApiCall(String packageName, String apiName) {
        super(packageName, apiName);
    }

    /**
     * doExecute calls client unconditionally, and only this constructor assigns it.
     */
    public SnsSendMsgTaskApiCall(String packageName, String apiName, SnsClient.Callback callback,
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
        String transId = this.getTransactionId();
        int ret = requestHeader.getStatusCode();
        int errCode = requestHeader.getErrorCode();
        client.biReportExit(packageName, transId, ret, errCode);

        // The SnsOutIntent is built from the unmodified response, so the URI appended below never
        // reaches it.
        SnsOutIntent outIntent = new SnsOutIntent(rsp);
        if (requestHeader.getErrorCode() == 0) {
            Parcelable parcelable = requestHeader.getParcelable();
            if (parcelable instanceof Intent) {
                Intent intent = (Intent) parcelable;
                // For example, an rsp of "{}" becomes "{}uri" followed by the Intent's URI string.
                // A null rsp becomes "nulluri..." through string concatenation.
                rsp = rsp + "uri" + intent.toUri(0);
                a_2.b("SnsTaskApiCall", "onResult " + rsp);
                outIntent.setIntent(intent);
            }
            apiCallResultTaskSource.a(outIntent);
            // The callback runs after apiCallResultTaskSource receives the result, and it gets the
            // extended text when an Intent was present.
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
