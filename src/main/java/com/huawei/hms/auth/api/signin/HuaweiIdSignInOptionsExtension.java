/*
 * Describes an add-on to the sign-in options through a type code, the scopes it implies and a
 * Bundle form.
 */
package com.huawei.hms.auth.api.signin;

import android.os.Bundle;

import com.huawei.hms.support.api.entity.auth.Scope;

import java.util.List;

public interface HuaweiIdSignInOptionsExtension {
    public static final int FITNESS = 1;
    public static final int GAMES = 3;

    int getExtensionType();

    List<Scope> getImpliedScopes();

    Bundle toBundle();
}
