// Stand-in for the Sigmob ad SDK (an ad network that is not rebuilt here): the callbacks of the rewarded-video
// engine.
package com.sigmob.sdk.rewardVideoAd;

import com.sigmob.sdk.base.models.SigmobError;

public interface RewardVideoAdListener {

    void onVideoAdClicked(String placementId);

    void onVideoAdClosed(RewardVideoCloseInfo info, String placementId);

    void onVideoAdLoadError(SigmobError error, String placementId);

    void onVideoAdLoadSuccess(String placementId);

    void onVideoAdPlayComplete(String placementId);

    void onVideoAdPlayEnd(String placementId);

    void onVideoAdPlayError(SigmobError error, String placementId);

    void onVideoAdPlayStart(String placementId);

    void onVideoAdPreLoadFail(SigmobError error, String placementId);

    void onVideoAdPreLoadSuccess(String placementId);
}
