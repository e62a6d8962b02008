/*
 * Declares a client that adds nothing of its own: the constructor passes the context, target
 * version and connection callbacks straight to the superclass.
 */
package com.huawei.hms.auth.api.signin.internal;

import android.content.Context;

import com.huawei.hms.common.internal.o;

public class SignInClient extends o {
	public SignInClient(Context paramContext, com.huawei.hms.common.internal.i targetVersion,
			com.huawei.hms.common.internal.e.c paramConnectionCallbacks,
			com.huawei.hms.common.internal.e.a_2 paramOnConnectionFailedListener) {
		super(paramContext, targetVersion, paramConnectionCallbacks,
				paramOnConnectionFailedListener);
	}
}
