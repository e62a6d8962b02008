// Stand-in for the Sigmob ad SDK (an ad network that is not rebuilt here): the SDK's log, written to android.util.Log.
package com.sigmob.sdk.base.common.logging;

import android.util.Log;

public class SdkLog {

    private static final String TAG = "SigmobSdk";

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
