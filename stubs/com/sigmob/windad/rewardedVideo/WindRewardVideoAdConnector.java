// Stand-in for the Sigmob ad SDK (an ad network that is not rebuilt here): the rewarded-video callbacks a network
// adapter reports upward.
package com.sigmob.windad.rewardedVideo;

import com.sigmob.windad.WindAdError;

public interface WindRewardVideoAdConnector {

    void adapterDidAdClick(WindRewardVideoAdAdapter adapter, String placementId);

    void adapterDidCloseRewardVideoAd(WindRewardVideoAdAdapter adapter, WindRewardInfo info, String placementId);

    void adapterDidFailToLoadRewardVideoAd(WindRewardVideoAdAdapter adapter, WindAdError error, String placementId);

    void adapterDidLoadAdSuccessRewardVideoAd(WindRewardVideoAdAdapter adapter, String placementId);

    void adapterDidPlayCompleteRewardVideoAd(WindRewardVideoAdAdapter adapter, String placementId);

    void adapterDidPlayEndRewardVideoAd(WindRewardVideoAdAdapter adapter, String placementId);

    void adapterDidFailToPlayingRewardVideoAd(WindRewardVideoAdAdapter adapter, WindAdError error, String placementId);

    void adapterDidStartPlayingRewardVideoAd(WindRewardVideoAdAdapter adapter, String placementId);

    void adapterDidPreLoadFailRewardVideoAd(WindRewardVideoAdAdapter adapter, String placementId);

    void adapterDidPreLoadSuccessRewardVideoAd(WindRewardVideoAdAdapter adapter, String placementId);
}
