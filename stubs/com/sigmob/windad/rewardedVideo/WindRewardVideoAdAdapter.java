// Stand-in for the Sigmob ad SDK (an ad network that is not rebuilt here): the base class of a rewarded-video
// network adapter. Network adapters extend it directly.
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;

import com.sigmob.windad.LifecycleListener;
import com.sigmob.windad.WindAdRequest;

public abstract class WindRewardVideoAdAdapter implements LifecycleListener {

    public abstract void initWithWADRewardVideoAdConnector(WindRewardVideoAdConnector connector);

    public abstract void setup();

    public abstract void loadAd(WindAdRequest request);

    public abstract boolean isReady(String placementId);

    public abstract void presentRewardVideoAd(Activity activity, WindAdRequest request);
}
