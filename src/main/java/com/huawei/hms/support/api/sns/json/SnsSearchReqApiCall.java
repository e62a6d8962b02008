/*
 * Handles the reply to a user search request. doExecute first reports the transaction id, status
 * code and error code through the SnsClientImpl, then branches on the error code alone. Zero gives
 * apiCallResultTaskSource a parsed UserSearchResp; any other code gives it an ApiException
 * carrying the error code and reason. The optional callback is told the outcome as text only after
 * apiCallResultTaskSource has its value.
 */
package com.huawei.hms.support.api.sns.json;

import android.text.TextUtils;

import com.huawei.a.a.f;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.y;
import com.huawei.hms.common.internal.z;
import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.sns.internal.UserSearchResp;
import com.huawei.hms.utils.e;

public class SnsSearchReqApiCall extends z<SnsHmsClient, UserSearchResp> {

    SnsClient.Callback callback;
    private SnsClientImpl client;
    private String packageName;

    public SnsSearchReqApiCall(String packageName, String apiName) {
        super(packageName, apiName);
    }

    /**
     * Only this constructor assigns client and packageName, and doExecute needs client for its
     * report call.
     */
    public SnsSearchReqApiCall(String packageName, String apiName, SnsClient.Callback callback,
                               SnsClientImpl client)
    {
        super(packageName, apiName);
        this.callback = callback;
        this.client = client;
        this.packageName = packageName;
    }

    @Override
    protected void doExecute(SnsHmsClient snsHmsClient, y requestHeader, String rsp,
                             f<UserSearchResp> apiCallResultTaskSource)
    {
        String transId = this.getTransactionId();
        int ret = requestHeader.getStatusCode();
        int errCode = requestHeader.getErrorCode();
        // This runs before either branch, so failed calls are reported too; the status code is
        // only reported and never decides the branch.
        client.biReportExit(packageName, transId, ret, errCode);

        if (requestHeader.getErrorCode() == 0) {
            // With a null, empty or unparsable response an empty result is set, and the callback
            // below still receives that same value.
            UserSearchResp searchResp = new UserSearchResp();
            if (!TextUtils.isEmpty(rsp)) {
                // Only a UserSearchResp result replaces the empty default; a return of any other
                // type is ignored.
                IMessageEntity resp = e.a(rsp, new UserSearchResp());
                if (resp instanceof UserSearchResp) {
                    searchResp = (UserSearchResp) resp;
                }
            }
            apiCallResultTaskSource.a(searchResp);

            if (callback != null) {
                // The callback receives the raw response text, not the parsed object, so it may be
                // null or empty here.
                callback.notify(rsp);
            }
        } else {
            apiCallResultTaskSource
                .a(new ApiException(new Status(requestHeader.getErrorCode(),
                    requestHeader.getErrorReason())));
            if (callback != null) {
                // For an error reason of "timeout" the callback gets the text "error timeout".
                callback.notify("error " + requestHeader.getErrorReason());
            }
        }
    }
}
