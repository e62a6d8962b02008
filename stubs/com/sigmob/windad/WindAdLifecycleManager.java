// Stand-in for the Sigmob ad SDK (an ad network that is not rebuilt here): hands the application's activity
// lifecycle to the registered LifecycleListeners. It exists once initalize has run.
package com.sigmob.windad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class WindAdLifecycleManager implements Application.ActivityLifecycleCallbacks {

    private static WindAdLifecycleManager instance;

    private final List<LifecycleListener> listeners = new ArrayList<>();

    public static WindAdLifecycleManager getInstance() {
        return instance;
    }

    public static synchronized void initalize(Application application) {
        if (instance == null) {
            instance = new WindAdLifecycleManager();
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    public void addLifecycleListener(LifecycleListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private List<LifecycleListener> snapshot() {
        return new ArrayList<>(listeners);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (LifecycleListener listener : snapshot()) {
            listener.onCreate(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (LifecycleListener listener : snapshot()) {
            listener.onStart(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (LifecycleListener listener : snapshot()) {
            listener.onResume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (LifecycleListener listener : snapshot()) {
            listener.onPause(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (LifecycleListener listener : snapshot()) {
            listener.onStop(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (LifecycleListener listener : snapshot()) {
            listener.onDestroy(activity);
        }
    }
}
