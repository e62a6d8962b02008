// Stand-in for HMS Core (not available here): the call that reveals an achievement.
package com.huawei.hms.jos.games.achievement;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.GameHmsClient;

public class RevealTaskApiCall extends TaskApiCall<GameHmsClient, Void> {
    public RevealTaskApiCall(String uri, String body, String transactionId) {
        super(uri, body, transactionId);
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode response, String body, TaskCompletionSource<Void> task) {
        AchievementCallReply.settle(client, this, response, task, (Void) null);
    }
}
