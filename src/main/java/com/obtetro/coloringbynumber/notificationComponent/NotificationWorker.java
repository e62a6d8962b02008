/*
 * Background work that posts a reminder notification and then schedules its own next run one day
 * later through NotificationScheduler, forming a repeating chain. The notification carries a
 * broadcast PendingIntent aimed at NotificationClickReceiver, which decides whether to open the
 * app. buildNotification prepares the channel and content, and randomMessage picks one of ten
 * string resources for the text.
 */
package com.obtetro.coloringbynumber.notificationComponent;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.digital.paint.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class NotificationWorker extends Worker {

    public NotificationWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    /**
     * Posts one reminder, then queues the next run. Any exception skips the rest of the block,
     * including the reschedule, and the work is retried so the chain continues.
     */
    @Override
    public ListenableWorker.Result doWork() {
        try {
            // 通知业务
            NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = buildNotification(manager);
            Intent receiverIntent = new Intent();
            // The receiver is addressed by explicit component name, so the broadcast goes only to
            // that class in this package.
            receiverIntent.setComponent(new ComponentName(getApplicationContext().getPackageName(), "com.obtetro.coloringbynumber.notificationComponent.NotificationClickReceiver"));
            // Request code 1000 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with
            // the same code, so only the newest one fires.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 1000, receiverIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            builder.setContentIntent(pendingIntent);
            Notification notification = builder.build();
            // Below Android O a null manager just skips posting and the next run is still
            // scheduled; on O and later buildNotification has already called the manager, so a
            // null one throws and the work retries.
            if (manager != null) {
                // Fixed id 10 makes each new reminder replace the previous one instead of
                // stacking.
                manager.notify(10, notification);
            }
            // The cast applies to 24, so the product is computed in long: 24 * 60 * 60 * 1000 =
            // 86,400,000 ms, one day.
            NotificationScheduler.schedule((long) 24 * 60 * 60 * 1000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            return ListenableWorker.Result.retry();
        }
        // Success is returned only when posting and rescheduling completed.
        return ListenableWorker.Result.success();
    }

    private NotificationCompat.Builder buildNotification(NotificationManager notificationManager) {
        // The same channel id must be used by the builder, the channel and setChannelId for the
        // notification to land in that channel.
        String notifyChannelId = "10000";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), notifyChannelId);
        // Channels exist only from Android O; creating one whose id already exists updates it
        // instead of adding a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(notifyChannelId, "Paint.ly", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Paint.ly");
            channel.enableLights(true);
            channel.setShowBadge(true);
            notificationManager.createNotificationChannel(channel);
        }
        builder.setSmallIcon(R.mipmap.icon)
                .setContentTitle((CharSequence) "Paint.ly")
                .setContentText(randomMessage())
                .setAutoCancel(true)
                .setShowWhen(true)
                .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.icon));
        builder.setChannelId(notifyChannelId);
        return builder;
    }

    /**
     * Filled lazily on first use and kept for the life of this worker instance.
     */
    private ArrayList<String> messages;

    private String randomMessage() {
        if (messages == null) {
            messages = new ArrayList<>();
            messages.add(getApplicationContext().getString(R.string.notification_1));
            messages.add(getApplicationContext().getString(R.string.notification_2));
            messages.add(getApplicationContext().getString(R.string.notification_3));
            messages.add(getApplicationContext().getString(R.string.notification_4));
            messages.add(getApplicationContext().getString(R.string.notification_5));
            messages.add(getApplicationContext().getString(R.string.notification_6));
            messages.add(getApplicationContext().getString(R.string.notification_7));
            messages.add(getApplicationContext().getString(R.string.notification_8));
            messages.add(getApplicationContext().getString(R.string.notification_9));
            messages.add(getApplicationContext().getString(R.string.notification_10));
        }
        // Math.random() is in [0, 1), so with 10 messages the product runs from 0 to 9.99 and
        // truncates to 0..9; the clamp below guards the upper bound.
        int which = (int) (Math.random() * messages.size());
        if (which >= messages.size()) {
            which = messages.size() - 1;
        }
        return messages.get(which);
    }
}
