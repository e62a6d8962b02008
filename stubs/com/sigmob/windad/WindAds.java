// Stand-in for the Sigmob ad SDK (an ad network that is not rebuilt here): the global WindAd state: the options
// and application context it was started with, and the user's GDPR consent status, which is kept
// in the app's preferences by its code.
package com.sigmob.windad;

import android.content.Context;
import android.content.SharedPreferences;

public class WindAds {

    private static final String PREFS = "wind_ads";
    private static final String KEY_CONSENT = "gdpr_consent_status";

    private static final WindAds INSTANCE = new WindAds();

    /** True once startWithOptions has run. */
    public static boolean isInited;

    private WindAdOptions options;
    private Context context;
    private WindConsentStatus consentStatus = WindConsentStatus.UNKNOW;

    public static WindAds sharedAds() {
        return INSTANCE;
    }

    public void startWithOptions(Context context, WindAdOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
        String code = prefs().getString(KEY_CONSENT, null);
        for (WindConsentStatus status : WindConsentStatus.values()) {
            if (status.getCode().equals(code)) {
                consentStatus = status;
            }
        }
        isInited = true;
    }

    public WindAdOptions getOptions() {
        return options;
    }

    public Context getContext() {
        return context;
    }

    public WindConsentStatus getUserGDPRConsentStatus() {
        return consentStatus;
    }

    public void setUserGDPRConsentStatus(WindConsentStatus status) {
        consentStatus = status;
        if (context != null) {
            prefs().edit().putString(KEY_CONSENT, status.getCode()).apply();
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
