// Stand-in for HMS Core (not available here): checks that an app of at least a version is
// installed (through the PackageManager) and says so to the callback: onSuccess, or onFailure with
// NOT_INSTALLED / VERSION_TOO_LOW. The stand-in installs nothing.
package com.huawei.hms.jos.games.helper;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppInstallHelper {
    public static final int NOT_INSTALLED = 1;
    public static final int VERSION_TOO_LOW = 2;

    private static final AppInstallHelper INSTANCE = new AppInstallHelper();

    public static AppInstallHelper getInstance() {
        return INSTANCE;
    }

    public void checkInstall(Activity activity, String packageName, int minVersionCode, InstallCallback callback) {
        if (activity == null) {
            callback.onFailure(NOT_INSTALLED);
            return;
        }
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(packageName, 0);
            if (info.versionCode >= minVersionCode) {
                callback.onSuccess();
            } else {
                callback.onFailure(VERSION_TOO_LOW);
            }
        } catch (PackageManager.NameNotFoundException e) {
            callback.onFailure(NOT_INSTALLED);
        }
    }

    public interface InstallCallback {
        void onSuccess();

        void onFailure(int code);
    }
}
