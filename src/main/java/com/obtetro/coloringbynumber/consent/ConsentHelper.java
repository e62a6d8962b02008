/*
 * Asks the SDK helper for a consent decision and stores the outcome as a boolean through
 * AppPreferences.setAppVersion for the given activity.
 */
package com.obtetro.coloringbynumber.consent;

import android.app.Activity;

import com.example.multplatformssdk.SdkLoginHelper;
import com.example.multplatformssdk.callback.ConsentCallback;
import com.obtetro.coloringbynumber.tools.AppPreferences;

public class ConsentHelper {

    public static void requestConsent(final Activity activity) {
        SdkLoginHelper.request(activity, false, new ConsentCallback() {
            @Override
            public void onAccepted() {
                AppPreferences.setAppVersion(activity, true);
            }

            @Override
            public void onRejected() {
                AppPreferences.setAppVersion(activity, false);
            }

            @Override
            public void onClosed() {
                // Closing the prompt stores true, the same value as acceptance, so only an
                // explicit rejection stores false.
                AppPreferences.setAppVersion(activity, true);
            }
        });
    }
}
