// Stand-in for the Sigmob ad SDK (an ad network that is not rebuilt here): the rewarded-video engine. It answers
// like a real network with no ad to give: every load fails with ERROR_SIGMOB_NO_AD and nothing is
// ever ready. Only a test's own call to setAdAvailable(true) gives it an ad: then a load succeeds,
// the placement is ready, and showing it plays start, complete and end and closes with the reward
// earned. Answers are posted to the main thread, as a network's answers arrive.
package com.sigmob.sdk.rewardVideoAd;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sigmob.sdk.base.models.LoadAdRequest;
import com.sigmob.sdk.base.models.SigmobError;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RewardVideoAdManager {

    private static boolean adAvailable;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<String> loadedPlacements = new HashSet<>();
    private RewardVideoAdListener listener;

    /** Test hook: true makes the network have an ad for every placement, false takes that back. */
    public static void setAdAvailable(boolean available) {
        adAvailable = available;
    }

    public boolean isReady(String placementId) {
        return adAvailable && loadedPlacements.contains(placementId);
    }

    public void setListener(RewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(LoadAdRequest request) {
        final RewardVideoAdListener target = listener;
        final String placementId = request.getPlacementId();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!adAvailable) {
                    target.onVideoAdLoadError(SigmobError.ERROR_SIGMOB_NO_AD, placementId);
                    return;
                }
                loadedPlacements.add(placementId);
                target.onVideoAdPreLoadSuccess(placementId);
                target.onVideoAdLoadSuccess(placementId);
            }
        });
    }

    /** Plays the loaded ad of the placement once; a placement with no loaded ad fails to play. */
    public void showAd(Map<String, Object> options, final int adType, final String placementId, Activity activity) {
        final RewardVideoAdListener target = listener;
        final boolean ready = isReady(placementId);
        loadedPlacements.remove(placementId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }
                if (!ready) {
                    target.onVideoAdPlayError(SigmobError.ERROR_SIGMOB_NOT_READY, placementId);
                    return;
                }
                target.onVideoAdPlayStart(placementId);
                target.onVideoAdPlayComplete(placementId);
                target.onVideoAdPlayEnd(placementId);
                target.onVideoAdClosed(new RewardVideoCloseInfo(adType, placementId, true), placementId);
            }
        });
    }
}
