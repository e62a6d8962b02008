/*
 * Turns the reply to the achievements-intent request into an Intent result or an ApiException. In
 * two failure cases it also starts an install check for a helper package. Success needs status and
 * error code both 0 plus an Intent parcelable. A reply without an Intent becomes error 7204, and a
 * service error of 7204 also triggers the install check. Every path ends by reporting the exit to
 * analytics.
 */
package com.huawei.hms.jos.games.achievement;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.jos.games.helper.ActivityHolder;
import com.huawei.hms.jos.games.helper.AppInstallHelper;
import com.huawei.hms.jos.games.helper.InstallResultHandler;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;

/**
 * 成就Activity intent查询Ktask
 */
public class AchievementsIntentTaskApiCall extends TaskApiCall<GameHmsClient, Intent> {
    public AchievementsIntentTaskApiCall(String sdkName, String jsonReq, String apiName) {
        super(sdkName, jsonReq, apiName);
    }

    @Override
    protected void doExecute(GameHmsClient gameHmsClient, ResponseErrorCode response, String body,
        final TaskCompletionSource<Intent> task) {
        HMSLog.b("AchievementsTaskApiCall", "AchievementsTaskApiCall onResult: " + response.getErrorCode());
        // Example: status 0 and error 0 with an Intent parcelable succeeds; the same codes with no
        // parcelable fail with 7204 and the install check.
        if (response.getStatusCode() == 0 && response.getErrorCode() == 0) {
            Parcelable parcelable = response.getParcelable();
            if (parcelable instanceof Intent) {
                task.setResult((Intent) parcelable);
            } else {
                Status status = new Status(7204, response.getErrorReason());
                promptAssistantInstall();
                task.setException(new ApiException(status));
            }
        } else {
            if (7204 == response.getErrorCode()) {
                promptAssistantInstall();
            }
            task.setException(new ApiException(new Status(response.getErrorCode(), response.getErrorReason())));
        }
        // Runs after every branch, so the exit is reported whether the Task succeeded or failed.
        HiAnalyticsClient.reportExit(gameHmsClient.getContext(), getUri(), getTransactionId(),
            response.getStatusCode(), response.getErrorCode());
    }

    private void promptAssistantInstall() {
        // The activity current at this moment is captured, so the install result is handled
        // against it even if another activity comes to the front.
        final Activity currentActivity = ActivityHolder.getInstance().getCurrentActivity();
        AppInstallHelper.getInstance().checkInstall(currentActivity, "com.huawei.gameassistant", 1001000000,
            new AssistantInstallCallback(currentActivity));
    }

    /**
     * Static, so the pending install check holds only the activity and not this call object.
     */
    private static class AssistantInstallCallback implements AppInstallHelper.InstallCallback {
        private final Activity activity;

        public AssistantInstallCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onFailure(int i) {
            InstallResultHandler.getInstance().handleFailure(activity, i);
        }

        @Override
        public void onSuccess() {
            InstallResultHandler.getInstance().handleSuccess(activity);
        }

    }
}
