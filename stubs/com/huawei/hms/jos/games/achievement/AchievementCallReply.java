// Stand-in for HMS Core (not available here): how the achievement calls settle their tasks from a
// reply: with the given value when both codes are 0, else with an ApiException of the reply's code
// and reason; then the call's exit is reported.
package com.huawei.hms.jos.games.achievement;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;

import org.json.JSONException;
import org.json.JSONObject;

final class AchievementCallReply {
    private AchievementCallReply() {
    }

    static boolean succeeded(ResponseErrorCode response) {
        return response.getStatusCode() == 0 && response.getErrorCode() == 0;
    }

    static <R> void settle(GameHmsClient client, TaskApiCall<?, ?> call, ResponseErrorCode response,
            TaskCompletionSource<R> task, R value) {
        if (succeeded(response)) {
            task.setResult(value);
        } else {
            task.setException(new ApiException(new Status(response.getErrorCode(), response.getErrorReason())));
        }
        HiAnalyticsClient.reportExit(client.getContext(), call.getUri(), call.getTransactionId(),
                response.getStatusCode(), response.getErrorCode());
    }

    /** true when the reply body's "rspCode" is 0. */
    static Boolean rspCodeIsZero(String body) {
        try {
            return new JSONObject(body).optInt("rspCode", -1) == 0;
        } catch (JSONException e) {
            return Boolean.FALSE;
        }
    }
}
