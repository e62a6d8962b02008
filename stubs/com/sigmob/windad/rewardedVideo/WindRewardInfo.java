// Stand-in for the Sigmob ad SDK (an ad network that is not rebuilt here): the outcome of a closed rewarded video.
package com.sigmob.windad.rewardedVideo;

public class WindRewardInfo {

    private final int adFormat;
    private final String placementId;
    private final boolean complete;

    public WindRewardInfo(int adFormat, String placementId, boolean complete) {
        this.adFormat = adFormat;
        this.placementId = placementId;
        this.complete = complete;
    }

    /** True when the video was watched to the end, so the reward was earned. */
    public boolean isComplete() {
        return complete;
    }

    @Override
    public String toString() {
        return "placement " + placementId + ", complete " + complete;
    }
}
