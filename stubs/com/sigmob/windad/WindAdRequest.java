// Stand-in for the Sigmob ad SDK (an ad network that is not rebuilt here): an ad request of the WindAd layer: the
// placement, the user and free-form options.
package com.sigmob.windad;

import java.util.Map;

public class WindAdRequest {

    private final String placementId;
    private final String userId;
    private final Map<String, Object> options;
    private final int adType;

    protected WindAdRequest(String placementId, String userId, Map<String, Object> options, int adType) {
        this.placementId = placementId;
        this.userId = userId;
        this.options = options;
        this.adType = adType;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getUserId() {
        return userId;
    }

    public Map<String, Object> getOptions() {
        return options;
    }

    public int getAdType() {
        return adType;
    }
}
