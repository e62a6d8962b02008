// Stand-in for the Sigmob ad SDK (an ad network that is not rebuilt here): starts the SDK for an app id. Nothing
// is fetched; the stand-in only notes the app id it was started with.
package com.sigmob.sdk;

import android.content.Context;

import com.sigmob.sdk.base.common.logging.SdkLog;

public class SdkInitializer {

    public static void initialize(String appId, Context context) {
        SdkLog.debug("Sigmob stand-in initialized for app id " + appId);
    }
}
