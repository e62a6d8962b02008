// Stand-in for the Sigmob ad SDK (an ad network that is not rebuilt here): the WindAd layer's log, written to
// android.util.Log.
package com.sigmob.sdk.base.common.logging;

import android.util.Log;

public class SigmobLog {

    private static final String TAG = "Sigmob";

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
