// Stand-in for the Sigmob ad SDK (an ad network that is not rebuilt here): asks which ad networks serve a
// placement. No server is reached: the answer is always the Sigmob network itself, posted to the
// main thread as a network answer would be.
package com.sigmob.sdk.base.network;

import android.os.Handler;
import android.os.Looper;

import com.sigmob.sdk.base.models.ADStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StrategyRequest {

    public static void requestStrategy(String url, int adType, final String placementId, String userId, final StrategyRequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<ADStrategy> strategies = new ArrayList<>();
                strategies.add(new ADStrategy("sigmob", new HashMap<String, Object>()));
                listener.onSuccess(strategies, placementId);
            }
        });
    }
}
