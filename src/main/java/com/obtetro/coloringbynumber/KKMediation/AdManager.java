/*
 * Static entry point for showing ads, with all of its state kept in static fields. show logs the
 * activity and the ad type, then hands the request to MoPubAdapter when an adapter is held.
 */
package com.obtetro.coloringbynumber.KKMediation;

import android.app.Activity;

import com.obtetro.coloringbynumber.mopub.MoPubAdapter;
import com.obtetro.coloringbynumber.tools.Logger;

public class AdManager {
    private static int adCount = 0;
    private static int adLoadCount = 0;
    private static int adShowCount = 0;
    private static int adErrorCount = 0;
    private static AdController currentAd;

    private static final long EXPIRED_TIME = 10000L;
    private static long lastShowTime;
    private static int adTimeout = 0;

    public static void reset() {
        // Only clears the current ad; the counters and timing fields keep their values.
        currentAd = null;
    }

    /**
     * True once at least 10 seconds have passed since lastShowTime, and always true while
     * lastShowTime is still 0. After a show at time t, a check at t + 9999 ms gives false and one
     * at t + 10000 ms gives true.
     */
    public static boolean isExpired() {
        return (System.currentTimeMillis() - lastShowTime) >= EXPIRED_TIME;
    }

    public static void show(Activity activity, AdType type, AdPlatform... platforms) {
        Logger.log("Ads==", activity.getClass().getSimpleName() + "==" + type);
        if (mopubAdapter != null) {
            mopubAdapter.showAd(activity, type);
        } else {
            if (type != AdType.INTERSTITIAL && type == AdType.REWARD_VIDEO) {
                if (type != AdType.BANNER && type == AdType.NATIVE_BANNER) {
                }
            }
        }
    }

    public static void release() {

    }

    private static int maxRetries = 3;
    private static int interstitialFrequency = 2;
    private static int rewardFrequency = 2;
    private static MoPubAdapter mopubAdapter;
}
