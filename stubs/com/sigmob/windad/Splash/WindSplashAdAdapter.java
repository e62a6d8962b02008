// Stand-in for the Sigmob ad SDK (an ad network that is not rebuilt here): the base class of a splash network
// adapter.
package com.sigmob.windad.Splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.sigmob.sdk.base.models.LoadAdRequest;

public abstract class WindSplashAdAdapter {

    public abstract void initWithWAdConnector(WindSplashAdBridge bridge);

    public abstract void setup();

    public abstract void show(Activity activity, ViewGroup adContainer, int flags, LoadAdRequest request);
}
