// Stand-in for the Sigmob ad SDK (an ad network that is not rebuilt here): the connector handed to a splash
// adapter; it passes each callback on to the splash's listener.
package com.sigmob.windad.Splash;

import com.sigmob.windad.WindAdError;

public class WindSplashAdBridge implements WindSplashAdConnector {

    private final WindSplashAdConnector listener;

    public WindSplashAdBridge(WindSplashAdConnector listener) {
        this.listener = listener;
    }

    @Override
    public void adapterDidAdClickSplashAd(WindSplashAdAdapter adapter) {
        listener.adapterDidAdClickSplashAd(adapter);
    }

    @Override
    public void adapterDidFailPresentScreenSplashAd(WindSplashAdAdapter adapter, WindAdError error) {
        listener.adapterDidFailPresentScreenSplashAd(adapter, error);
    }

    @Override
    public void adapterDidSuccessPresentScreenSplashAd(WindSplashAdAdapter adapter) {
        listener.adapterDidSuccessPresentScreenSplashAd(adapter);
    }

    @Override
    public void adapterDidCloseSplashAd(WindSplashAdAdapter adapter) {
        listener.adapterDidCloseSplashAd(adapter);
    }
}
