// Stand-in for the Sigmob ad SDK (an ad network that is not rebuilt here): an SDK-level ad request.
package com.sigmob.sdk.base.models;

import java.util.Map;

public class LoadAdRequest {

    private final String userId;
    private final String placementId;
    private final int adType;
    private final Map<String, Object> options;

    public LoadAdRequest(String userId, String placementId, int adType, Map<String, Object> options) {
        this.userId = userId;
        this.placementId = placementId;
        this.adType = adType;
        this.options = options;
    }

    public String getPlacementId() {
        return placementId;
    }
}
