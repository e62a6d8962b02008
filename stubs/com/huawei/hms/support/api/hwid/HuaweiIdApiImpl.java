// Stand-in for HMS Core (not available here): the HuaweiID API on a client connection (field a).
// Sign-in results come from the HMS Core stand-in (see HuaweiIdSignInHelper); the version check
// callback (inner class a_2) only logs.
package com.huawei.hms.support.api.hwid;

import android.content.Intent;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.auth.api.signin.HuaweiIdSignInResult;
import com.huawei.hms.auth.api.signin.internal.HuaweiIdSignInHelper;
import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.ResultCallback;

public class HuaweiIdApiImpl {
    public HuaweiApiClient a;

    public HuaweiIdApiImpl(HuaweiApiClient client) {
        this.a = client;
    }

    public HuaweiIdSignInResult getHuaweiIdSignInResultFromIntent(Intent data) {
        return HuaweiIdSignInHelper.getSignInResultFromIntent(data);
    }

    public class a_2 implements ResultCallback<Result> {
        @Override
        public void onResult(Result result) {
            com.huawei.hms.support.log.a_2.b("HuaweiIdApiImpl", "version check: "
                    + (result == null || result.getStatus() == null ? "no result" : result.getStatus().getStatusCode()));
        }
    }
}
