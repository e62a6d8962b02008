// Stand-in for the Sigmob ad SDK (an ad network that is not rebuilt here): the SDK's remote configuration. No
// configuration server is reached; these are the values the stand-in network works with: not a GDPR
// region, no minimum gap between loads, and loads answered well inside the load timeout.
package com.sigmob.sdk.base.common;

public class SdkConfig {

    private static final SdkConfig INSTANCE = new SdkConfig();

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public boolean isGDPRRegion() {
        return false;
    }

    /** Milliseconds a load may take before it is given up. */
    public long getLoadTimeout() {
        return 10000;
    }

    /** The stand-in strategy request reaches no server, so the address is empty. */
    public String getStrategyUrl() {
        return "";
    }

    /** Minimum milliseconds between two load starts of one placement. */
    public long getLoadInterval() {
        return 0;
    }

    /** Milliseconds during which strategies already received are reused instead of requested again. */
    public long getReadyLoadInterval() {
        return 0;
    }
}
