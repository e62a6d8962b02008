/*
 * Handles the reply to a deferred increment, which carries no result value. A service error fails
 * the Task with an ApiException built from the error code and reason, success only writes a log
 * line, and both paths report the exit to analytics.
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

/**
 * 成就阶段性逐次递增被动生效型Ktask
 */
public class IncrementTaskApiCall extends TaskApiCall<GameHmsClient, Void> {
    public IncrementTaskApiCall(String sdkName, String jsonReq, String apiName) {
        super(sdkName, jsonReq, apiName);
    }

    @Override
    protected void doExecute(GameHmsClient gameHmsClient, ResponseErrorCode response, String body,
        TaskCompletionSource<Void> task) {
        // Both the status code and the error code must be 0 for the reply to count as success.
        if (response.getStatusCode() == 0 && response.getErrorCode() == 0) {
            HMSLog.b("IncrementTaskApiCall", "IncrementTaskApiCall onResult rspCode" + response.getStatusCode());
        } else {
            task.setException(new ApiException(new Status(response.getErrorCode(), response.getErrorReason())));
        }
        HiAnalyticsClient.reportExit(gameHmsClient.getContext(), getUri(), getTransactionId(),
            response.getStatusCode(), response.getErrorCode());
    }
}
