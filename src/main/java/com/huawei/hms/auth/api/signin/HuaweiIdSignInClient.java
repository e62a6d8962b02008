/*
 * Operations a Huawei ID sign-in client offers: a sign-in intent, silent sign-in, sign-out, access
 * revocation and setting sub-app info.
 */
package com.huawei.hms.auth.api.signin;

import android.content.Intent;

import com.huawei.async.task.Task;
import com.huawei.hms.support.api.client.SubAppInfo;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;

public interface HuaweiIdSignInClient {
    Task<Void> revokeAccess();

    Task<Void> signOut();

    Intent getSignInIntent();

    Task<SignInHuaweiId> silentSignIn();

    boolean setSubAppInfo(SubAppInfo subAppInfo);
}
