// Stand-in for HMS Core (not available here): base of the game clients. checkAccess() refuses
// (NOT_SIGNED_IN) while nobody is signed in to the HMS Core stand-in; doWrite sends a call through a
// GameHmsClient to the stand-in and returns the call's task.
package com.huawei.hms.jos.games;

import android.app.Activity;
import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.common.internal.i;
import com.huawei.hms.jos.games.helper.ActivityHolder;
import com.huawei.hms.standin.HmsCoreStandIn;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;

import org.json.JSONException;
import org.json.JSONObject;

public class GamesBaseClientImpl {
    private final Activity activity;

    protected GamesBaseClientImpl(Activity activity, SignInHuaweiId signInHuaweiId) {
        this.activity = activity;
        ActivityHolder.getInstance().setCurrentActivity(activity);
    }

    protected Context getContext() {
        return activity;
    }

    /** null when the call may go ahead, else the reason it may not. */
    protected ApiException checkAccess() {
        if (HmsCoreStandIn.getSignedInAccount() == null) {
            return new ApiException(new Status(HmsCoreStandIn.NOT_SIGNED_IN,
                    HmsCoreStandIn.reasonFor(HmsCoreStandIn.NOT_SIGNED_IN, "game")));
        }
        return null;
    }

    /** Adds the fields every games request carries (the app's package name) and returns json. */
    protected JSONObject attachBaseRequest(JSONObject json) {
        try {
            json.put("packageName", activity.getPackageName());
        } catch (JSONException e) {
            // a String value under a non-null key cannot fail
        }
        return json;
    }

    protected <R> Task<R> doWrite(TaskApiCall<GameHmsClient, R> call) {
        TaskCompletionSource<R> source = new TaskCompletionSource<>();
        new GameHmsClient(activity, new i(), null, null).execute(call, source);
        return source.getTask();
    }
}
