// Stand-in for HMS Core (not available here): the call that sets the steps of an achievement and answers whether the service took them.
package com.huawei.hms.jos.games.achievement;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.GameHmsClient;

public class StepsImmediateTaskApiCall extends TaskApiCall<GameHmsClient, Boolean> {
    public StepsImmediateTaskApiCall(String uri, String body, String transactionId) {
        super(uri, body, transactionId);
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode response, String body, TaskCompletionSource<Boolean> task) {
        AchievementCallReply.settle(client, this, response, task, AchievementCallReply.rspCodeIsZero(body));
    }
}
