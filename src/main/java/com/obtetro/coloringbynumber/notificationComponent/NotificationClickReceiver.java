/*
 * Handles a tap on the reminder notification by opening the splash screen in a new task, but only
 * when no BaseActivity is tracked; otherwise it does nothing.
 */
package com.obtetro.coloringbynumber.notificationComponent;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent open = new Intent();
        if (ActivityStackTracker.getActivityStack() == null || ActivityStackTracker.getActivityStack().size() <= 0) {
            open.setComponent(new ComponentName(context.getPackageName(), "com.obtetro.coloringbynumber.SplashActivity"));
            // A receiver's context is not an activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(open);
        }
    }
}
