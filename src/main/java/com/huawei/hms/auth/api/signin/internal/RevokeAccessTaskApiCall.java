/*
 * Handles the reply to a revoke-access request. doExecute casts the client to SignInClient and
 * delegates to handleRevokeResult. That method turns either the JSON reply or the callback's error
 * into an empty success or an ApiException on the completion source. In every branch it then
 * reports the outcome code under the name hwid.revokeAccess together with the transaction ID.
 */
package com.huawei.hms.auth.api.signin.internal;

import android.text.TextUtils;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.b;
import com.huawei.hms.common.internal.y;
import com.huawei.hms.common.internal.z;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.hwid.RevokeAccessResult;

/**
 * revoke API call data class
 */
public class RevokeAccessTaskApiCall extends z {
    /**
     * API call constructor
     */
    public RevokeAccessTaskApiCall(String apiName, String packageName, String transactionID) {
        super(apiName, packageName, transactionID);
    }

    @Override
    protected void doExecute(b baseClient, y hmsCallback, String jsonParam, com.huawei.a.a.f taskCompletionSource) {
        // The cast assumes the client given is a SignInClient; any other client type fails here
        // with ClassCastException.
        handleRevokeResult((SignInClient) baseClient, hmsCallback, jsonParam, taskCompletionSource);
    }

    /**
     * revoke API request callback processing
     */
    protected void handleRevokeResult(SignInClient baseClient, y hmsCallback, String jsonParam, com.huawei.a.a.f<Void> taskCompletionSource) {
        com.huawei.hms.support.log.a_2.b("HuaweiIdRevokeAccessTaskApiCall", "HuaweiIdRevokeAccessTaskApiCall doExecute");
        i.a();
        // Holds 0 on success or the error code otherwise, and every branch assigns it, so the
        // final report always has a value.
        int result;
        if (!TextUtils.isEmpty(jsonParam)) {
            RevokeAccessResult revokeAccessResult = new RevokeAccessResult().getBeanFromJsonStr(jsonParam);
            if (revokeAccessResult.getErrorCode() != null) {
                result = revokeAccessResult.getErrorCode();
                Status status = new Status(revokeAccessResult.getErrorCode(), revokeAccessResult.getErrorMsg());
                taskCompletionSource.a(new ApiException(status));
            } else {
                taskCompletionSource.a((Void) null);
                result = 0;
            }
        } else {
            // A null or empty reply means no result body came back, so the code and reason are
            // taken from the callback instead.
            result = hmsCallback.getErrorCode();
            Status status = new Status(hmsCallback.getErrorCode(), hmsCallback.getErrorReason());
            taskCompletionSource.a(new ApiException(status));
        }
        com.huawei.hms.support.c.b.a(baseClient.getContext(), "hwid.revokeAccess", getTransactionId(),
                com.huawei.hms.auth.api.signin.internal.c.a_2.a(result), result);
    }
}
