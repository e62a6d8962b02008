// Stand-in for HMS Core (not available here): checks the HMS Core version (minified name a_2).
// The stand-in HMS Core passes every check: the result's status is 0.
package com.huawei.hms.support.api.a;

import com.huawei.hms.support.api.client.ApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;

public class a_2 {
    public static PendingResult<Result> a(ApiClient client, int checkType, String minVersion) {
        final Result result = new Result() {
        };
        result.setStatus(new Status(0));
        return new PendingResult<Result>() {
            @Override
            public Result await() {
                return result;
            }

            @Override
            public void setResultCallback(ResultCallback<Result> callback) {
                callback.onResult(result);
            }
        };
    }
}
