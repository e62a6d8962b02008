/*
 * Bridges the Sigmob splash SDK to the WindAd splash connector. setup initializes the SDK, and
 * initWithWAdConnector stores the bridge. show builds a SplashAdController with this adapter as
 * its listener, so click, present, failure and close callbacks return here. They are forwarded to
 * the stored bridge, with Sigmob errors mapped to WindAdError by name.
 */
package com.sigmob.windad.Adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.sigmob.sdk.SdkInitializer;
import com.sigmob.sdk.base.models.LoadAdRequest;
import com.sigmob.sdk.base.models.SigmobError;
import com.sigmob.sdk.splash.SplashAdListener;
import com.sigmob.sdk.splash.SplashAdController;
import com.sigmob.windad.Splash.WindSplashAdAdapter;
import com.sigmob.windad.Splash.WindSplashAdBridge;
import com.sigmob.windad.Splash.WindSplashAdConnector;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

public class SigmobSplashAdAdapter extends WindSplashAdAdapter implements SplashAdListener {

    private WindSplashAdConnector splashAdConnector;
    private SplashAdListener splashListener;

    // Maps a Sigmob error to the WindAdError of the same name, falling back to ERROR_SIGMOB_REQUEST.
    private WindAdError convertError(SigmobError error) {

        WindAdError windError = WindAdError.ERROR_SIGMOB_REQUEST;

        try {
            windError = WindAdError.valueOf(error.name());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return windError;
    }

    @Override
    public void initWithWAdConnector(WindSplashAdBridge adBridge) {
        // The bridge is stored as the connector. onSplashClosed uses it without a null check, so
        // this must be called before any splash closes.
        this.splashAdConnector = adBridge;
    }

    @Override
    public void onSplashAdClicked() {
        if (splashAdConnector != null)
            splashAdConnector.adapterDidAdClickSplashAd(this);
    }

    @Override
    public void onSplashAdFailToPresent(SigmobError error) {
        if (splashAdConnector != null)
            splashAdConnector.adapterDidFailPresentScreenSplashAd(this, convertError(error));
    }

    @Override
    public void onSplashAdSuccessPresentScreen() {
        if (splashAdConnector != null)
            splashAdConnector.adapterDidSuccessPresentScreenSplashAd(this);
    }

    @Override
    public void onSplashClosed() {
        splashAdConnector.adapterDidCloseSplashAd(this);
    }

    @Override
    public void setup() {
        SdkInitializer.initialize(WindAds.sharedAds().getOptions().getAppId(), WindAds.sharedAds().getContext());
        com.sigmob.sdk.base.common.logging.SdkLog.debug(getClass().getName() + "setup Success");
    }

    @Override
    public void show(Activity activity, ViewGroup adContainer, int flags, LoadAdRequest adRequest) {
        // The controller is not kept. Passing this adapter as its listener routes all its
        // callbacks to the methods above.
        new SplashAdController(activity, adContainer, adRequest, flags, this);
    }
}
