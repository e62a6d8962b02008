// Stand-in for the Sigmob ad SDK (an ad network that is not rebuilt here): the store of client facts the SDK
// attaches to its requests. The stand-in sends nothing; it only keeps the latest values.
package com.sigmob.sdk.base.common.metadata;

import android.view.WindowInsets;

public class ClientMetadata {

    private static final ClientMetadata INSTANCE = new ClientMetadata();

    private String lastAdAction;
    private WindowInsets windowInsets;

    public static ClientMetadata getInstance() {
        return INSTANCE;
    }

    /** Remembers the latest ad action ("load", "start", "click", "close"). */
    public void recordAdAction(String action) {
        lastAdAction = action;
    }

    public void setWindowInsets(WindowInsets windowInsets) {
        this.windowInsets = windowInsets;
    }
}
