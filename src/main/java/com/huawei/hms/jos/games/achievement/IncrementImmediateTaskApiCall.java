/*
 * Turns the reply to an immediate increment into a Boolean that is true only when the service
 * reports success and the JSON body's rspCode is 0. Service errors become an ApiException, and a
 * body that is not valid JSON fails the Task with the JSONException.
 */
package com.huawei.hms.jos.games.achievement;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成就阶段性逐次递增立即生效型Ktask
 */
public class IncrementImmediateTaskApiCall extends TaskApiCall<GameHmsClient, Boolean> {
    public IncrementImmediateTaskApiCall(String sdkName, String jsonReq, String apiName) {
        super(sdkName, jsonReq, apiName);
    }

    @Override
    protected void doExecute(GameHmsClient gameHmsClient, ResponseErrorCode response, String body,
        TaskCompletionSource<Boolean> task) {
        HMSLog.b("IncrementImmediateTaskApiCall",
            "IncrementImmediateTaskApiCall onResult: " + response.getErrorCode());
        if (response.getStatusCode() == 0 && response.getErrorCode() == 0) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                // A missing rspCode counts as -1, so {"rspCode":0} gives true while {} or
                // {"rspCode":3} gives false rather than an exception.
                int rspCode = jsonObject.optInt("rspCode", -1);
                task.setResult(Boolean.valueOf(rspCode == 0));
            } catch (JSONException e) {
                HMSLog.b("IncrementImmediateTaskApiCall",
                    "IncrementImmediateTaskApiCall onResult body to json error" + response.getErrorCode());
                task.setException(e);
            }
        } else {
            task.setException(new ApiException(new Status(response.getErrorCode(), response.getErrorReason())));
        }
        // Reported on every path, after the Task has been completed.
        HiAnalyticsClient.reportExit(gameHmsClient.getContext(), getUri(), getTransactionId(),
            response.getStatusCode(), response.getErrorCode());
    }
}
