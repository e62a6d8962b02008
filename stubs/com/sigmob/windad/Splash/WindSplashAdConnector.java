// Stand-in for the Sigmob ad SDK (an ad network that is not rebuilt here): the splash callbacks a network
// adapter reports upward.
package com.sigmob.windad.Splash;

import com.sigmob.windad.WindAdError;

public interface WindSplashAdConnector {

    void adapterDidAdClickSplashAd(WindSplashAdAdapter adapter);

    void adapterDidFailPresentScreenSplashAd(WindSplashAdAdapter adapter, WindAdError error);

    void adapterDidSuccessPresentScreenSplashAd(WindSplashAdAdapter adapter);

    void adapterDidCloseSplashAd(WindSplashAdAdapter adapter);
}
