package com.obtetro.coloringbynumber.tools;

import android.content.Context;

/**
 * Preferences of the remote configuration loader. The fix version is the number of entries the
 * template hot-fix file had when it was last applied; 0 means never applied.
 */
public class ConfigPrefs {
    private static final String PREFS_NAME = "remote_config";
    private static final String FIX_VERSION = "fix_version";

    public static int getFixVersion(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(FIX_VERSION, 0);
    }

    public static void setFixVersion(Context context, int version) {
        context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putInt(FIX_VERSION, version).apply();
    }
}
