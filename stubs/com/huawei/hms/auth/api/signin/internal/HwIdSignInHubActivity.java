// Stand-in for HMS Core (not available here): the sign-in screen that the sign-in intent opens. It
// checks HMS Core (VersionCheck with SignInHubCallback), then finishes at once: RESULT_OK when a test
// has signed an account in to the stand-in, else RESULT_CANCELED (nobody can sign in here). The
// caller reads the outcome with HuaweiIdSignIn.getSignedInAccountFromIntent.
package com.huawei.hms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.standin.HmsCoreStandIn;

public class HwIdSignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VersionCheck.checkVersion(this, new SignInHubCallback(this));
    }

    /** HMS Core is usable: answer the sign-in. */
    void b() {
        setResult(HmsCoreStandIn.getSignedInAccount() != null ? RESULT_OK : RESULT_CANCELED, new Intent());
        finish();
    }

    /** HMS Core is not usable: give up with its error code. */
    void a(int errorCode) {
        setResult(RESULT_CANCELED, new Intent().putExtra("errorCode", errorCode));
        finish();
    }
}
