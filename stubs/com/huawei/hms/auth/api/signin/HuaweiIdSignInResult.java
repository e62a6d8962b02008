// Stand-in for HMS Core (not available here): result of a sign-in: its status and, on success, the
// account.
package com.huawei.hms.auth.api.signin;

import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;

public class HuaweiIdSignInResult extends Result {
    private final SignInHuaweiId signInAccount;

    public HuaweiIdSignInResult(Status status, SignInHuaweiId signInAccount) {
        setStatus(status);
        this.signInAccount = signInAccount;
    }

    public boolean isSuccess() {
        return getStatus() != null && getStatus().isSuccess();
    }

    public SignInHuaweiId getSignInAccount() {
        return signInAccount;
    }
}
