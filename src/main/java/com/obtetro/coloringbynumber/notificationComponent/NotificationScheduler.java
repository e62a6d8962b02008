/*
 * Queues a single delayed NotificationWorker run tagged local_push, replacing any earlier pending
 * run.
 */
package com.obtetro.coloringbynumber.notificationComponent;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

public class NotificationScheduler {

    public static void schedule(long delay, TimeUnit timeUnit) {
        OneTimeWorkRequest workRequest =
                new OneTimeWorkRequest.Builder(NotificationWorker.class)
                        .setInitialDelay(delay, timeUnit)
                        .addTag("local_push")
                        .build();

        // Cancelling by tag first means repeated calls leave one pending reminder rather than a
        // growing pile.
        WorkManager.getInstance().cancelAllWorkByTag("local_push");
        WorkManager.getInstance().enqueue(workRequest);
    }
}
