/*
 * Keeps a static stack of live BaseActivity instances by listening to application lifecycle
 * callbacks, so NotificationClickReceiver can tell whether any such screen is open. register must
 * run before the stack exists; until then getActivityStack returns null. Only creation and
 * destruction change the stack, and the other callbacks do nothing.
 */
package com.obtetro.coloringbynumber.notificationComponent;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.obtetro.coloringbynumber.activity.BaseActivity;

import java.util.Stack;

public class ActivityStackTracker {

    /**
     * Null until register runs, and shared by every caller through the static accessor.
     */
    private static Stack<Activity> activityStack;

    public static Stack<Activity> getActivityStack() {
        return activityStack;
    }

    public static void register(Application application) {
        // The stack is created only when absent, so a second register call keeps existing entries,
        // but each call still adds another lifecycle listener.
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof BaseActivity) {
                    if (activityStack != null) {
                        activityStack.push(activity);
                    }
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity instanceof BaseActivity) {
                    if (activityStack != null && activityStack.size() > 0) {
                        // Removes the oldest entry rather than the destroyed activity itself, so
                        // the stack's size, not its contents, reflects how many BaseActivity
                        // screens are alive.
                        activityStack.remove(0);
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }
        });
    }
}
