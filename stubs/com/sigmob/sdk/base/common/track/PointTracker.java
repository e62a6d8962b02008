// Stand-in for the Sigmob ad SDK (an ad network that is not rebuilt here): the tracking of ad events. The
// stand-in reaches no tracking server: each point is only logged.
package com.sigmob.sdk.base.common.track;

import com.sigmob.sdk.base.common.logging.SdkLog;

import java.util.Map;

public class PointTracker {

    private static final PointTracker INSTANCE = new PointTracker();

    public static PointTracker getInstance() {
        return INSTANCE;
    }

    public void track(Object extra, String eventType, int adType, String placementId, String category, Map<String, String> options) {
        SdkLog.debug("track " + eventType + " " + category + " placement " + placementId + " " + options);
    }
}
