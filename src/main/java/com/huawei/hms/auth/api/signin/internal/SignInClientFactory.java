/*
 * Builds sign-in clients: buildClient overrides the superclass hook and delegates to
 * createSignInClient, which constructs a SignInClient from the same four arguments. Callers
 * holding the factory can call createSignInClient directly to get the concrete SignInClient type
 * rather than the general client type.
 */
package com.huawei.hms.auth.api.signin.internal;

import android.content.Context;

import com.huawei.hms.common.internal.b;

public class SignInClientFactory extends com.huawei.hms.common.internal.a_2
{
  @Override
  public b buildClient(Context paramContext, com.huawei.hms.common.internal.i paramIMessageEntity, com.huawei.hms.common.internal.e.c paramConnectionCallbacks, com.huawei.hms.common.internal.e.a_2 paramOnConnectionFailedListener)
  {
    return createSignInClient(paramContext, paramIMessageEntity, paramConnectionCallbacks, paramOnConnectionFailedListener);
  }
  
  public SignInClient createSignInClient(Context paramContext, com.huawei.hms.common.internal.i paramIMessageEntity, com.huawei.hms.common.internal.e.c paramConnectionCallbacks, com.huawei.hms.common.internal.e.a_2 paramOnConnectionFailedListener)
  {
    return new SignInClient(paramContext, paramIMessageEntity, paramConnectionCallbacks, paramOnConnectionFailedListener);
  }
}
