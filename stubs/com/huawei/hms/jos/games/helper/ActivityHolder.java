// Stand-in for HMS Core (not available here): keeps the activity the game clients were last made
// on (weakly).
package com.huawei.hms.jos.games.helper;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityHolder {
    private static final ActivityHolder INSTANCE = new ActivityHolder();

    private WeakReference<Activity> current = new WeakReference<>(null);

    public static ActivityHolder getInstance() {
        return INSTANCE;
    }

    public synchronized Activity getCurrentActivity() {
        return current.get();
    }

    public synchronized void setCurrentActivity(Activity activity) {
        current = new WeakReference<>(activity);
    }
}
