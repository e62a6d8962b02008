// Stand-in for the Sigmob ad SDK (an ad network that is not rebuilt here): what a closed rewarded video reports:
// its ad format, its placement and whether the reward was earned.
package com.sigmob.sdk.rewardVideoAd;

public class RewardVideoCloseInfo {

    private final int adFormat;
    private final String placementId;
    private final boolean reward;

    public RewardVideoCloseInfo(int adFormat, String placementId, boolean reward) {
        this.adFormat = adFormat;
        this.placementId = placementId;
        this.reward = reward;
    }

    public int getAdFormat() {
        return adFormat;
    }

    public String getPlacementId() {
        return placementId;
    }

    public boolean getReward() {
        return reward;
    }

    @Override
    public String toString() {
        return "placement " + placementId + ", reward " + reward;
    }
}
