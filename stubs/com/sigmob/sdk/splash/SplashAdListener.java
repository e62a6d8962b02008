// Stand-in for the Sigmob ad SDK (an ad network that is not rebuilt here): the callbacks of a splash ad.
package com.sigmob.sdk.splash;

import com.sigmob.sdk.base.models.SigmobError;

public interface SplashAdListener {

    void onSplashAdClicked();

    void onSplashAdFailToPresent(SigmobError error);

    void onSplashAdSuccessPresentScreen();

    void onSplashClosed();
}
