// Stand-in for the Sigmob ad SDK (an ad network that is not rebuilt here): the options WindAds is started with.
package com.sigmob.windad;

public class WindAdOptions {

    private final String appId;

    public WindAdOptions(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
