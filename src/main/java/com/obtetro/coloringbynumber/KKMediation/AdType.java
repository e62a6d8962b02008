/*
 * Ad formats passed to AdManager.show and MoPubAdapter.showAd.
 */
package com.obtetro.coloringbynumber.KKMediation;

public enum AdType {
    BANNER, NATIVE_BANNER, INTERSTITIAL, REWARD_VIDEO
}
