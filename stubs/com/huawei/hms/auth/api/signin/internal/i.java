// Stand-in for HMS Core (not available here): sign-in state (minified name i): a() forgets the
// signed-in account (called when access is revoked).
package com.huawei.hms.auth.api.signin.internal;

import com.huawei.hms.standin.HmsCoreStandIn;

public class i {
    public static void a() {
        HmsCoreStandIn.signOut();
    }
}
