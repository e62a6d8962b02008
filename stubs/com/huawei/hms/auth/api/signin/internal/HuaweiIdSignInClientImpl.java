// Stand-in for HMS Core (not available here): the HuaweiID sign-in client. Its answers come from the
// HMS Core stand-in: silentSignIn succeeds only with the account a test signed in
// (com.huawei.hms.standin.HmsCoreStandIn.setSignedInAccount), else fails with NOT_SIGNED_IN;
// signOut signs out and succeeds; revokeAccess goes through RevokeAccessTaskApiCall; the sign-in
// intent opens HwIdSignInHubActivity.
package com.huawei.hms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.async.task.Task;
import com.huawei.async.task.TaskSource;
import com.huawei.hms.api.Api;
import com.huawei.hms.auth.api.signin.HuaweiIdSignInClient;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.HuaweiApi;
import com.huawei.hms.standin.HmsCoreStandIn;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.client.SubAppInfo;
import com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;

public class HuaweiIdSignInClientImpl extends HuaweiApi<HuaweiIdSignInOptions> implements HuaweiIdSignInClient {
    private static final Api<HuaweiIdSignInOptions> HUAWEI_ID_API = new Api<>("HuaweiID.API");

    private SubAppInfo subAppInfo;

    public HuaweiIdSignInClientImpl(Context context, HuaweiIdSignInOptions options) {
        super(context, HUAWEI_ID_API, options, new SignInClientFactory());
    }

    public HuaweiIdSignInClientImpl(Activity activity, HuaweiIdSignInOptions options) {
        super(activity, HUAWEI_ID_API, options, new SignInClientFactory());
    }

    @SuppressWarnings("unchecked")
    @Override
    public Task<Void> revokeAccess() {
        String transactionId = com.huawei.hms.support.c.b.b(getContext(), "hwid.revokeAccess");
        return doWrite(new RevokeAccessTaskApiCall("hwid.revokeAccess", getContext().getPackageName(), transactionId));
    }

    /**
     * This stub signs out and completes the task before returning it, so any listener added to it
     * runs at once on the caller's thread; the real HMS client completes its task only after its
     * sign-out call to HMS Core has finished.
     */
    @Override
    public Task<Void> signOut() {
        HmsCoreStandIn.signOut();
        TaskSource<Void> source = new TaskSource<>();
        source.setResult(null);
        return source.getTask();
    }

    @Override
    public Intent getSignInIntent() {
        return new Intent(getContext(), HwIdSignInHubActivity.class);
    }

    @Override
    public Task<SignInHuaweiId> silentSignIn() {
        TaskSource<SignInHuaweiId> source = new TaskSource<>();
        SignInHuaweiId account = HmsCoreStandIn.getSignedInAccount();
        if (account != null) {
            source.setResult(account);
        } else {
            source.setException(new ApiException(new Status(HmsCoreStandIn.NOT_SIGNED_IN,
                    HmsCoreStandIn.reasonFor(HmsCoreStandIn.NOT_SIGNED_IN, "hwid.silentSignIn"))));
        }
        return source.getTask();
    }

    @Override
    public boolean setSubAppInfo(SubAppInfo subAppInfo) {
        this.subAppInfo = subAppInfo;
        return subAppInfo != null;
    }
}
