// Stand-in for the Huawei update SDK (not available here): receives the outcome of an update check.
// onUpdateInfo's intent carries "status" (int), "failcause" (int), "failreason" (String) and, when an
// update is offered, "updatesdk_update_info" (an ApkUpgradeInfo).
package com.huawei.updatesdk.service.otaupdate;

import android.content.Intent;

public interface CheckUpdateCallBack {
    void onUpdateInfo(Intent intent);

    void onMarketInstallInfo(Intent intent);

    void onMarketStoreError(int responseCode);

    void onUpdateStoreError(int responseCode);
}
