/*
 * Measures app usage time across launches against a stored limit. start loads the saved total and
 * the limit (15 minutes by default) from AppPreferences. When asked, it also starts a thread that
 * checks once per second whether this session plus the saved total has reached the limit. On
 * reaching it, the thread stores user value 1, schedules a notification one day later and ends.
 * stop folds the session into the saved total; resume begins a new session without starting a
 * thread.
 */
package com.obtetro.coloringbynumber.tools;

import android.content.Context;

import com.obtetro.coloringbynumber.notificationComponent.NotificationScheduler;

import java.util.concurrent.TimeUnit;

public class SessionTimer {
    /**
     * Volatile because the polling thread reads these fields while the caller's thread writes
     * them.
     */
    private static volatile long lastStartTime;
    private static volatile long sessionElapsed;
    private static volatile long accumulatedTime;
    private static volatile boolean counting;
    private static volatile boolean active; // 用于指示计时器是否激活
    private static volatile long limitTime;

    public static void start(Context mContext, boolean flag) {
        active = true; // 设置计时器为激活状态
        counting = true;
        limitTime = AppPreferences.getUserValueChangeTime(mContext);
        accumulatedTime = AppPreferences.getUserUseTime(mContext);
        lastStartTime = System.currentTimeMillis();
        sessionElapsed = 0;

        // Only when flag is true does a polling thread start. With false, time is still counted
        // for stop() to save, but the limit is never checked.
        if (flag) {
            new Thread(() -> {
                run(mContext);
            }).start();
        }
    }

    private static void run(Context mContext) {
        while (active) { // 检查计时器是否激活
            try {
                Thread.sleep(1000);
                synchronized (SessionTimer.class) {
                    if (counting) {
                        // Example: saved total 840,000 ms plus a 60,000 ms session gives 900,000,
                        // which meets the 900,000 ms default limit and triggers the block below.
                        sessionElapsed = System.currentTimeMillis() - lastStartTime;
                        long totalTime = sessionElapsed + accumulatedTime;
                        if (totalTime >= limitTime) {
                            // 到达时间限制时，停止计时并关闭后台线程
                            active = false;
                            counting = false;
                            AppPreferences.setUserValue(mContext, 1);
                            // 24*60*60*1000 = 86,400,000 ms, which is one day.
                            NotificationScheduler.schedule(24 * 60 * 60 * 1000L, TimeUnit.MILLISECONDS);
                        }
                    }
                }
            } catch (Exception e) {
                // On an exception such as an interrupted sleep, the running total is saved. The
                // loop then continues for as long as active stays true.
                AppPreferences.setUserUseTime(mContext, accumulatedTime + sessionElapsed);
            }
        }
    }

    public static synchronized void stop(Context mContext) {
        // When counting is already false, sessionElapsed was reset to 0 by an earlier stop, so a
        // repeated stop adds nothing.
        if (counting) {
            sessionElapsed = System.currentTimeMillis() - lastStartTime;
        }
        counting = false;
        // Folds this session into the stored total so the next start continues from it.
        accumulatedTime += sessionElapsed;
        sessionElapsed = 0;
        AppPreferences.setUserUseTime(mContext, accumulatedTime);
    }

    /**
     * Only restarts counting from now. If the polling thread has already ended, the limit is no
     * longer checked until start is called with flag true.
     */
    public static void resume() {
        counting = true;
        lastStartTime = System.currentTimeMillis();
        sessionElapsed = 0;
    }
}
