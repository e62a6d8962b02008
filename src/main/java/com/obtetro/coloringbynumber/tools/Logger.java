package com.obtetro.coloringbynumber.tools;

import android.util.Log;

/**
 * Debug logging over android.util.Log. The message may be any value (a String, an int, a
 * boolean) or null; it is logged through String.valueOf, so null prints as "null".
 */
public class Logger {

    public static void log(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
