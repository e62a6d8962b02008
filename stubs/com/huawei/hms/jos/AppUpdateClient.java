// Stand-in for HMS Core (not available here): the app update client. The stand-in has no app
// market: checkAppUpdate always answers that no update is available (status NO_UPGRADE_INFO, the
// value HuaweiSdkHelper reads as "no update needed"), and offers no ApkUpgradeInfo.
package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    public static final int NO_UPGRADE_INFO = 4;

    private final Context context;

    AppUpdateClient(Context context) {
        this.context = context;
    }

    public void checkAppUpdate(Context context, CheckUpdateCallBack callback) {
        Intent intent = new Intent();
        intent.putExtra("status", NO_UPGRADE_INFO);
        intent.putExtra("failcause", 0);
        intent.putExtra("failreason", "no update is available");
        callback.onUpdateInfo(intent);
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        Log.i("AppUpdateClient", "no update dialog: the HMS Core stand-in offers no updates");
    }
}
