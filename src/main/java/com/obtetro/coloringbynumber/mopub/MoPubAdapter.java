/*
 * Drives an ad SDK object by reflection: each call looks up a public method that takes no
 * arguments by name on adClass and invokes it on adInstance, and does nothing while adInstance is
 * null. Any exception, such as a missing method or one thrown inside the invoked method, is caught
 * and logged, so callers never see the failure. The class and the instance are static and shared
 * by every adapter.
 */
package com.obtetro.coloringbynumber.mopub;

import android.app.Activity;

import com.obtetro.coloringbynumber.KKMediation.AdType;
import com.obtetro.coloringbynumber.tools.Logger;

import java.lang.reflect.Method;

public class MoPubAdapter {
    private static Class<?> adClass;
    private static Object adInstance;

    public MoPubAdapter() {

    }

    private static void logError(Exception e) {
        Logger.log("CJY==mopub", e.getMessage());
    }

    public void loadRewardAd() {
        try {
            if (adInstance != null) {
                Method m = adClass.getMethod("requestRewardAd");
                m.invoke(adInstance);
            }
        } catch (Exception e) {
            logError(e);
        }
    }

    public static void loadInterstitialAd() {
        try {
            if (adInstance != null) {
                Method m = adClass.getMethod("requestInterstitialAd");
                m.invoke(adInstance);
            }
        } catch (Exception e) {
            logError(e);
        }
    }

    public static void destroyBanner() {
        try {
            if (adInstance != null) {
                Method m = adClass.getMethod("destroyBanner");
                m.invoke(adInstance);
            }
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Only INTERSTITIAL and REWARD_VIDEO start a request; BANNER and NATIVE_BANNER take no action
     * here.
     */
    public void showAd(Activity activity, AdType type) {
        if (type == AdType.INTERSTITIAL) {
            loadInterstitialAd();
        } else if (type == AdType.REWARD_VIDEO) {
            loadRewardAd();
        }
    }

    public static void initAdjust() {
        try {
            if (adInstance != null) {
                Method m = adClass.getMethod("initAdjust");
                m.invoke(adInstance);
            }
        } catch (Exception e) {
            logError(e);
        }
    }

    public static void dispose() {

    }
}
