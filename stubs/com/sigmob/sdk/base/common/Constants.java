// Stand-in for the Sigmob ad SDK (an ad network that is not rebuilt here): constants shared by the SDK layers.
package com.sigmob.sdk.base.common;

public class Constants {

    /** Key of the ad type in tracking extras. */
    public static final String AD_TYPE = "ad_type";
}
