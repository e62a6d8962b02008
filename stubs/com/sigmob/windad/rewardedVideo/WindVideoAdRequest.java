// Stand-in for the Sigmob ad SDK (an ad network that is not rebuilt here): a rewarded-video ad request.
package com.sigmob.windad.rewardedVideo;

import com.sigmob.windad.WindAdRequest;

import java.util.Map;

public class WindVideoAdRequest extends WindAdRequest {

    /** Ad type of rewarded video. */
    public static final int AD_TYPE = 1;

    public WindVideoAdRequest(String placementId, String userId, Map<String, Object> options) {
        super(placementId, userId, options, AD_TYPE);
    }

    /** The request itself when it is a video request, otherwise a video request for its placement. */
    public static WindVideoAdRequest getWindVideoAdRequest(WindAdRequest request) {
        if (request == null || request instanceof WindVideoAdRequest) {
            return (WindVideoAdRequest) request;
        }
        return new WindVideoAdRequest(request.getPlacementId(), request.getUserId(), request.getOptions());
    }
}
