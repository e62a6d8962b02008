/*
 * Turns a finished sign-in call into a HuaweiIdSignInResult. onComplete casts the response entity
 * to SignInResp and hands it to toSignInResult. That method copies the response's return code into
 * the response's own Intent under RET_CODE, then lets the owning HuaweiIdApiImpl parse that
 * Intent.
 */
package com.huawei.hms.support.api.hwid;

import android.content.Intent;

import com.huawei.hms.auth.api.signin.HuaweiIdSignInResult;
import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.support.api.client.ApiClient;
import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.entity.hwid.SignInResp;

class SignInCallback extends com.huawei.hms.support.api.c {
    final HuaweiIdApiImpl huaweiIdApi;

    SignInCallback(HuaweiIdApiImpl huaweiIdApi, ApiClient apiClient, String str, IMessageEntity iMessageEntity) {
        super(apiClient, str, iMessageEntity);
        this.huaweiIdApi = huaweiIdApi;
    }

    @Override
    public Result onComplete(IMessageEntity paramEntity) {
        // Another entity type throws ClassCastException here; a null entity passes the cast but is
        // dereferenced at once in toSignInResult.
        return toSignInResult((SignInResp) paramEntity);
    }

    public HuaweiIdSignInResult toSignInResult(SignInResp paramSignInResp) {
        com.huawei.hms.support.log.a_2.b("HuaweiIdApiImpl", "signInBackend onComplete:" + paramSignInResp.getRetCode());

        Intent ret = paramSignInResp.getData();
        // The Intent is the only thing passed on, so the return code must be added to it before
        // the conversion, or the result could not see it. The Intent from getData is changed in
        // place.
        ret.putExtra("RET_CODE", paramSignInResp.getRetCode());
        return this.huaweiIdApi.getHuaweiIdSignInResultFromIntent(ret);
    }


}
