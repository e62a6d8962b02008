// Stand-in for HMS Core (not available here): sign-in helpers. The sign-in result is the HMS Core
// stand-in's answer, not something read out of the intent: it succeeds only with the account that
// a test signed in (com.huawei.hms.standin.HmsCoreStandIn.setSignedInAccount); otherwise it fails
// with NOT_SIGNED_IN.
package com.huawei.hms.auth.api.signin.internal;

import android.content.Intent;

import com.huawei.hms.auth.api.signin.HuaweiIdSignInResult;
import com.huawei.hms.standin.HmsCoreStandIn;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;

public class HuaweiIdSignInHelper {
    /** The result of the sign-in that returned this intent; null for no intent. */
    public static HuaweiIdSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return null;
        }
        SignInHuaweiId account = HmsCoreStandIn.getSignedInAccount();
        if (account == null) {
            return new HuaweiIdSignInResult(new Status(HmsCoreStandIn.NOT_SIGNED_IN,
                    HmsCoreStandIn.reasonFor(HmsCoreStandIn.NOT_SIGNED_IN, "hwid.signIn")), null);
        }
        return new HuaweiIdSignInResult(new Status(0), account);
    }

    /** The signed-in account, or null when nobody is signed in. */
    public static SignInHuaweiId getLastSignedInAccount() {
        return HmsCoreStandIn.getSignedInAccount();
    }

    public static HuaweiIdSignInOptions createSignInOptions(Scope[] scopes) {
        return new HuaweiIdSignInOptions.Builder(HuaweiIdSignInOptions.DEFAULT_SIGN_IN).requestScopes(scopes).build();
    }
}
