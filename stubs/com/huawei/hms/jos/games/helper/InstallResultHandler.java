// Stand-in for HMS Core (not available here): handles the outcome of the game assistant check
// (only logged; the stand-in installs nothing).
package com.huawei.hms.jos.games.helper;

import android.app.Activity;
import android.util.Log;

public class InstallResultHandler {
    private static final InstallResultHandler INSTANCE = new InstallResultHandler();

    public static InstallResultHandler getInstance() {
        return INSTANCE;
    }

    public void handleFailure(Activity activity, int code) {
        Log.w("InstallResultHandler", "game assistant is not usable: " + code);
    }

    public void handleSuccess(Activity activity) {
        Log.i("InstallResultHandler", "game assistant is installed");
    }
}
