/*
 * Checks that the mobile services on the device meet a fixed minimum version before sign-in goes
 * on. checkVersion builds an AvailableAdapter with that minimum and reports the result code
 * through the callback. When the error is one the user can resolve, it instead starts the
 * adapter's resolution and hands the callback to it.
 */
package com.huawei.hms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.adapter.AvailableAdapter;

public class VersionCheck
{
  public static void checkVersion(Activity paramActivity, AvailableAdapter.AvailableCallBack paramAvailableCallBack)
  {
    com.huawei.hms.support.log.a_2.b("HuaweiIdVersionCheck", "====== HMSSDK version: 30002300 ======");
    Context localContext = paramActivity.getApplicationContext();
    int i = getMinVersion();
    com.huawei.hms.support.log.a_2.b("HuaweiIdVersionCheck", "check minVersion:" + i);
    AvailableAdapter localAvailableAdapter = new AvailableAdapter(i);
    i = localAvailableAdapter.isHuaweiMobileServicesAvailable(localContext);
    if (i == 0)
    {
      paramAvailableCallBack.onComplete(i);
      return;
    }
    // Only user-resolvable errors start a resolution; any other nonzero code goes straight to the
    // callback.
    if (localAvailableAdapter.isUserResolvableError(i))
    {
      resolveHmsError(paramActivity, localAvailableAdapter, paramAvailableCallBack);
      return;
    }
    paramAvailableCallBack.onComplete(i);
  }
  
  private static void resolveHmsError(Activity paramActivity, AvailableAdapter paramAvailableAdapter, AvailableAdapter.AvailableCallBack paramAvailableCallBack)
  {
    if (paramActivity == null)
    {
      com.huawei.hms.support.log.a_2.b("HuaweiIdVersionCheck", "null activity, could not start resolution intent");
      paramAvailableAdapter.startResolution(paramActivity, paramAvailableCallBack);
      return;
    }
    paramAvailableAdapter.startResolution(paramActivity, paramAvailableCallBack);
  }
  
  public static int getMinVersion()
  {
    return 30000000;
  }
}
