/*
 * Turns each achievement operation into a JSON request and hands it to doWrite as the matching
 * TaskApiCall, whose doExecute handles the reply. Every method first opens an analytics entry,
 * whose transaction id is passed to the call, and then calls checkAccess. On an access error the
 * void methods just return, while the Task methods return a Task already failed with that
 * ApiException. Requests carry the base fields from attachBaseRequest plus what each operation
 * needs, such as achievementId and numSteps.
 */
package com.huawei.hms.jos.games.achievement;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.AchievementsClient;
import com.huawei.hms.jos.games.AnnotatedData;
import com.huawei.hms.jos.games.GamesBaseClientImpl;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.Checker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成就信息查询客户端实现类
 */
public class AchievementsClientImpl extends GamesBaseClientImpl implements
    AchievementsClient {
    /**
     * Used only by load, the one call here that is given the sign-in data and the context
     * directly.
     */
    private SignInHuaweiId signInHuaweiId;

    /**
     * The same sign-in object goes to the base class and to the field.
     */
    public AchievementsClientImpl(Activity activity, SignInHuaweiId signInHuaweiId) {
        super(activity, signInHuaweiId);
        this.signInHuaweiId = signInHuaweiId;
    }

    @Override
    public void increment(String id, int i) {
        // Reported before any check, so even a call refused for access still opens an analytics
        // entry.
        String transactionId = HiAnalyticsClient.reportEntry(getContext(), "game.incrementAchievement");
        Checker.checkNonNull(id);
        ApiException apiException = checkAccess();
        if (apiException != null) {
            // There is no Task to fail, so an access error just drops the update without a sign to
            // the caller.
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // attachBaseRequest returns the object to use, so the variable is reassigned before
            // the achievement fields are added.
            jsonObject = attachBaseRequest(jsonObject);
            jsonObject.put("achievementId", id);
            jsonObject.put("numSteps", i);
        } catch (JSONException e) {
            HMSLog.d("AchievementsClientImpl", "increment create jsonReq failed, id:" + id);
        }
        // Any Task returned by doWrite is discarded, so the caller learns nothing of the outcome.
        doWrite(new IncrementTaskApiCall("game.incrementAchievement", jsonObject.toString(), transactionId));
    }

    @Override
    public Task<Boolean> incrementImmediate(String id, int i) {
        String transactionId = HiAnalyticsClient.reportEntry(getContext(), "game.incrementAchievementImmediate");
        // Unlike the void form, a refusal here reaches the caller as a failed Task.
        ApiException apiException = checkAccess();
        if (apiException != null) {
            TaskCompletionSource<Boolean> task = new TaskCompletionSource<>();
            task.setException(apiException);
            // The Task is failed before it is returned, so listeners added later still see the
            // exception.
            return task.getTask();
        }
        Checker.checkNonNull(id);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = attachBaseRequest(jsonObject);
            jsonObject.put("achievementId", id);
            jsonObject.put("numSteps", i);
        } catch (JSONException e) {
            HMSLog.d("AchievementsClientImpl", "incrementImmediate create jsonReq failed, id:" + id);
        }
        // The Task resolves to true only when the reply's rspCode is 0, as
        // IncrementImmediateTaskApiCall decides.
        return doWrite(
            new IncrementImmediateTaskApiCall("game.incrementAchievementImmediate", jsonObject.toString(),
                transactionId));
    }

    @Override
    public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
        String transactionId = HiAnalyticsClient.reportEntry(getContext(), "game.loadAchievementList");
        Checker.checkNonNull(Boolean.valueOf(forceReload));
        ApiException apiException = checkAccess();
        if (apiException != null) {
            TaskCompletionSource<AnnotatedData<AchievementBuffer>> task = new TaskCompletionSource<>();
            task.setException(apiException);
            return task.getTask();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // The flag is sent in the request and is also given to LoadTaskApiCall below.
            jsonObject.put("forceReload", forceReload);
        } catch (JSONException e) {
            HMSLog.d("AchievementsClientImpl", "load create jsonReq failed, forceReload:" + forceReload);
        }
        // Base fields are attached outside the try, after forceReload is set; this compiles only
        // because attachBaseRequest throws no checked JSONException.
        return doWrite(
            new LoadTaskApiCall("game.loadAchievementList", attachBaseRequest(jsonObject).toString(), getContext(),
                signInHuaweiId, forceReload, transactionId));
    }

    @Override
    public void reveal(String id) {
        String transactionId = HiAnalyticsClient.reportEntry(getContext(), "game.revealAchievement");
        Checker.checkNonNull(id);
        ApiException apiException = checkAccess();
        if (apiException != null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = attachBaseRequest(jsonObject);
            jsonObject.put("achievementId", id);
        } catch (JSONException e) {
            HMSLog.d("AchievementsClientImpl", "reveal create jsonReq failed, id:" + id);
        }
        // Like unlock, only the achievement id is sent, with no step count.
        doWrite(new RevealTaskApiCall("game.revealAchievement", jsonObject.toString(), transactionId));
    }

    @Override
    public Task<Void> revealImmediate(String id) {
        // The Task carries no value, so the caller learns only success or failure.
        String transactionId = HiAnalyticsClient.reportEntry(getContext(), "game.revealAchievementImmediate");
        Checker.checkNonNull(id);
        ApiException apiException = checkAccess();
        if (apiException != null) {
            TaskCompletionSource<Void> task = new TaskCompletionSource<>();
            task.setException(apiException);
            return task.getTask();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = attachBaseRequest(jsonObject);
            jsonObject.put("achievementId", id);
        } catch (JSONException e) {
            HMSLog.d("AchievementsClientImpl", "revealImmediate create jsonReq failed, id:" + id);
        }
        return doWrite(
            new RevealImmediateTaskApiCall("game.revealAchievementImmediate", jsonObject.toString(), transactionId));
    }

    @Override
    public void setSteps(String id, int i) {
        String transactionId = HiAnalyticsClient.reportEntry(getContext(), "game.setAchievementSteps");
        Checker.checkNonNull(id);
        ApiException apiException = checkAccess();
        if (apiException != null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = attachBaseRequest(jsonObject);
            jsonObject.put("achievementId", id);
            jsonObject.put("numSteps", i);
        } catch (JSONException e) {
            HMSLog.d("AchievementsClientImpl", "setSteps create jsonReq failed, id:" + id);
        }
        // Sends the same fields as increment; only the call class and its name tell the service
        // which operation is meant.
        doWrite(new StepsTaskApiCall("game.setAchievementSteps", jsonObject.toString(), transactionId));
    }

    @Override
    public Task<Boolean> setStepsImmediate(String id, int i) {
        String transactionId = HiAnalyticsClient.reportEntry(getContext(), "game.setAchievementStepsImmediate");
        Checker.checkNonNull(id);
        ApiException apiException = checkAccess();
        if (apiException != null) {
            TaskCompletionSource<Boolean> task = new TaskCompletionSource<>();
            task.setException(apiException);
            return task.getTask();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = attachBaseRequest(jsonObject);
            jsonObject.put("achievementId", id);
            jsonObject.put("numSteps", i);
        } catch (JSONException e) {
            HMSLog.d("AchievementsClientImpl", "setStepsImmediate create jsonReq failed, id:" + id);
        }
        return doWrite(
            new StepsImmediateTaskApiCall("game.setAchievementStepsImmediate", jsonObject.toString(), transactionId));
    }

    /**
     * Like reveal, a void call that drops access errors and ignores the outcome.
     */
    @Override
    public void unlock(String id) {
        String transactionId = HiAnalyticsClient.reportEntry(getContext(), "game.unlockAchievement");
        Checker.checkNonNull(id);
        ApiException apiException = checkAccess();
        if (apiException != null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = attachBaseRequest(jsonObject);
            jsonObject.put("achievementId", id);
        } catch (JSONException e) {
            HMSLog.d("AchievementsClientImpl", "unlock create jsonReq failed, id:" + id);
        }
        doWrite(new UnlockTaskApiCall("game.unlockAchievement", jsonObject.toString(), transactionId));
    }

    @Override
    public Task<Void> unlockImmediate(String id) {
        String transactionId = HiAnalyticsClient.reportEntry(getContext(), "game.unlockAchievementImmediate");
        Checker.checkNonNull(id);
        ApiException apiException = checkAccess();
        if (apiException != null) {
            TaskCompletionSource<Void> task = new TaskCompletionSource<>();
            task.setException(apiException);
            return task.getTask();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = attachBaseRequest(jsonObject);
            jsonObject.put("achievementId", id);
        } catch (JSONException e) {
            HMSLog.d("AchievementsClientImpl", "unlockImmediate create jsonReq failed, id:" + id);
        }
        return doWrite(new UnlockImmediateTaskApiCall("game.unlockAchievementImmediate", jsonObject.toString(),
            transactionId));
    }

    @Override
    public Task<Intent> getAchievementsIntent() {
        String transactionId = HiAnalyticsClient.reportEntry(getContext(), "game.getAchievementsIntent");
        // No id is taken, so access is the only check before the request is built.
        ApiException apiException = checkAccess();
        if (apiException != null) {
            TaskCompletionSource<Intent> task = new TaskCompletionSource<>();
            task.setException(apiException);
            return task.getTask();
        }
        // Needs no achievement fields, so only the base request is sent.
        return doWrite(new AchievementsIntentTaskApiCall("game.getAchievementsIntent",
            attachBaseRequest(new JSONObject()).toString(), transactionId));
    }
}
