// Stand-in for HMS Core (not available here): the call that loads the achievements. A successful
// reply body is a JSON object whose "achievementList" array holds one object per achievement
// (column -> value); it becomes an AchievementBuffer.
package com.huawei.hms.jos.games.achievement;

import android.content.Context;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.data.DataHolder;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.AnnotatedData;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadTaskApiCall extends TaskApiCall<GameHmsClient, AnnotatedData<AchievementBuffer>> {
    public LoadTaskApiCall(String uri, String body, Context context, SignInHuaweiId account, boolean forceReload,
            String transactionId) {
        super(uri, body, transactionId);
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode response, String body,
            TaskCompletionSource<AnnotatedData<AchievementBuffer>> task) {
        AnnotatedData<AchievementBuffer> data = null;
        if (AchievementCallReply.succeeded(response)) {
            DataHolder holder;
            try {
                holder = new DataHolder(new JSONObject(body).optJSONArray("achievementList"));
            } catch (JSONException e) {
                holder = new DataHolder(null);
            }
            data = new AnnotatedData<>(new AchievementBuffer(holder), false);
        }
        AchievementCallReply.settle(client, this, response, task, data);
    }
}
