/*
 * Counts whole seconds on a background thread while the public running flag is true. start3
 * launches the thread, which loops without end and adds one to elapsedSeconds after each
 * one-second sleep in which running is set. An exception during the sleep clears running and logs
 * the message, and the loop goes on.
 */
package com.obtetro.coloringbynumber.tools;

import android.content.Context;

public class UsageTimer {

    private static long elapsedSeconds = 0;
    public static boolean running = false;

    /**
     * Each call starts another looping thread, and each thread adds to the same elapsedSeconds.
     */
    public static void start3(Context c) {
        new Thread(() -> {
            runTimer();
        }).start();
    }

    private static void runTimer() {
        while(true) {
            try {
                // 等待1秒
                Thread.sleep(1000);

                if(running) {
                    // 累加秒数
                    elapsedSeconds++;
                }
            } catch(Exception e) {
                // Clearing running stops counting until other code sets it true again.
                running = false;
                Logger.log("CJY==",e.getMessage());
            }
        }
    }
}
