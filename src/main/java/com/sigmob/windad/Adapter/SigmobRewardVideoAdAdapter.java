/*
 * Bridges the Sigmob reward-video SDK to the WindAd connector. setup initializes the SDK and
 * creates the shared ad manager, initWithWADRewardVideoAdConnector stores the connector, and
 * loadAd, isReady and presentRewardVideoAd delegate to that manager. The manager reports results
 * back through the RewardVideoAdListener callbacks here, and each one forwards to the connector
 * when one is set, converting Sigmob errors by name. The lifecycle hooks track the ad's AdActivity
 * so that it is finished when another activity starts. setup must run before any manager call, and
 * a connector must be set before loadAd.
 */
package com.sigmob.windad.Adapter;

import android.app.Activity;

import com.sigmob.sdk.base.common.AdActivity;
import com.sigmob.sdk.base.common.logging.SdkLog;
import com.sigmob.sdk.base.models.LoadAdRequest;
import com.sigmob.sdk.base.models.SigmobError;
import com.sigmob.sdk.rewardVideoAd.RewardVideoCloseInfo;
import com.sigmob.sdk.rewardVideoAd.RewardVideoAdManager;
import com.sigmob.sdk.rewardVideoAd.RewardVideoAdListener;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdRequest;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardVideoAdAdapter;
import com.sigmob.windad.rewardedVideo.WindRewardVideoAdConnector;
import com.sigmob.windad.rewardedVideo.WindVideoAdRequest;

import java.util.Map;

public class SigmobRewardVideoAdAdapter extends WindRewardVideoAdAdapter implements RewardVideoAdListener {

    private WindRewardVideoAdConnector connector;
    /**
     * Static, so all adapter instances share one manager, and each setup call replaces it. It is
     * null until setup runs, so isReady, loadAd and presentRewardVideoAd throw
     * NullPointerException before then.
     */
    private static RewardVideoAdManager adManager;
    /**
     * Holds the tracked AdActivity from onCreate until an AdActivity is destroyed, and null
     * otherwise.
     */
    private Activity activity;

    // Maps a Sigmob error to the WindAdError of the same name, falling back to ERROR_SIGMOB_REQUEST.
    private WindAdError convertError(SigmobError error) {

        WindAdError windError = WindAdError.ERROR_SIGMOB_REQUEST;

        try {
            // A null error throws here from name(), and a name with no matching WindAdError
            // constant makes valueOf throw IllegalArgumentException. Both are caught, so the
            // ERROR_SIGMOB_REQUEST fallback is returned.
            windError = WindAdError.valueOf(error.name());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return windError;

    }

    @Override
    public void initWithWADRewardVideoAdConnector(WindRewardVideoAdConnector connector) {
        this.connector = connector;
        SdkLog.debug(getClass().getName() + "initWithWADRewardVideoAdConnector Success");
    }

    @Override
    public boolean isReady(String placementId) {
        return adManager.isReady(placementId);
    }

    @Override
    public void loadAd(WindAdRequest request) {

        // A missing connector is thrown rather than reported, since failures can only be reported
        // through the connector itself.
        if (null == this.connector) {

            throw new IllegalArgumentException("load ,WindRewardVideoAdConnector is Null");

        }

        // Any request that is not a WindVideoAdRequest is reported as a load failure without
        // reaching the SDK.
        if (request instanceof WindVideoAdRequest) {

            WindVideoAdRequest windVideoAdRequest = (WindVideoAdRequest) request;

            LoadAdRequest loadAdRequest = new LoadAdRequest(request.getUserId(), request.getPlacementId(), windVideoAdRequest.getAdType(), request.getOptions());

            try {

                // The listener is set again on every load, so the shared manager's callbacks go to
                // whichever adapter loaded most recently.
                adManager.setListener(this);

                adManager.loadAd(loadAdRequest);

            } catch (Throwable e) {

                e.printStackTrace();

                // A throw from setListener or loadAd becomes an ERROR_SIGMOB_REQUEST load failure
                // instead of propagating to the caller.
                connector.adapterDidFailToLoadRewardVideoAd(this, convertError(SigmobError.ERROR_SIGMOB_REQUEST), request.getPlacementId());
            }


        } else {

            connector.adapterDidFailToLoadRewardVideoAd(this, convertError(SigmobError.ERROR_SIGMOB_REQUEST), request.getPlacementId());

        }


    }

    @Override
    public void onCreate(Activity activity) {
        // Other activity types are ignored, so only an AdActivity is ever held.
        if (activity instanceof AdActivity) {
            this.activity = activity;
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (activity instanceof AdActivity) {
            this.activity = null;
        }

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {
        // When an activity other than the held AdActivity starts, the AdActivity is finished.
        // Nothing happens if none is held or if the same one restarts.
        if (this.activity != null && activity != this.activity) {
            this.activity.finish();
        }
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onVideoAdClicked(String placementId) {

        if (connector != null) {
            connector.adapterDidAdClick(this, placementId);
        }
        SdkLog.debug("onVideoAdClicked() called with: placementId = [" + placementId + "]");
    }

    @Override
    public void onVideoAdClosed(RewardVideoCloseInfo info, String placementId) {
        if (connector != null) {
            // Format, placement and reward come from info, while the placementId argument is
            // passed to the connector separately.
            WindRewardInfo rewardInfo = new WindRewardInfo(info.getAdFormat(), info.getPlacementId(), info.getReward());
            connector.adapterDidCloseRewardVideoAd(this, rewardInfo, placementId);
        }
        SdkLog.debug("onVideoAdClosedWithInfo() called with: info = [" + info + "], placementId = [" + placementId + "]");
    }

    @Override
    public void onVideoAdLoadError(SigmobError error, String placementId) {
        if (connector != null) {
            connector.adapterDidFailToLoadRewardVideoAd(this, convertError(error), placementId);
        }
        SdkLog.error("onVideoAdLoadError() called with: error = [" + error + "], placementId = [" + placementId + "]");
    }

    @Override
    public void onVideoAdLoadSuccess(String placementId) {
        if (connector != null) {
            connector.adapterDidLoadAdSuccessRewardVideoAd(this, placementId);
        }
        SdkLog.debug("onVideoAdLoadSuccess() called with: placementId = [" + placementId + "]");
    }

    @Override
    public void onVideoAdPlayComplete(String placementId) {
        if (connector != null) {
            connector.adapterDidPlayCompleteRewardVideoAd(this, placementId);
        }
        SdkLog.debug("onVideoAdPlayComplete() called with: placementId = [" + placementId + "]");
    }

    @Override
    public void onVideoAdPlayEnd(String placementId) {
        if (connector != null) {
            connector.adapterDidPlayEndRewardVideoAd(this, placementId);
        }
        SdkLog.debug("onVideoAdPlayEnd() called with: placementId = [" + placementId + "]");
    }

    @Override
    public void onVideoAdPlayError(SigmobError error, String placementId) {
        if (connector != null) {
            connector.adapterDidFailToPlayingRewardVideoAd(this, convertError(error), placementId);
        }
        SdkLog.error("onVideoAdPlayError() called with: error = [" + error + "], placementId = [" + placementId + "]");
    }

    @Override
    public void onVideoAdPlayStart(String placementId) {
        if (connector != null) {
            connector.adapterDidStartPlayingRewardVideoAd(this, placementId);
        }
        SdkLog.debug("onVideoAdPlayStart() called with: placementId = [" + placementId + "]");
    }

    @Override
    public void onVideoAdPreLoadFail(SigmobError error, String placementId) {

        if (connector != null) {
            // The SigmobError is dropped here, and the connector receives only the placement.
            connector.adapterDidPreLoadFailRewardVideoAd(this, placementId);
        }

        SdkLog.debug("onVideoAdLoadReceived() called with: placementId = [" + placementId + "]");
    }

    @Override
    public void onVideoAdPreLoadSuccess(String placementId) {
        if (connector != null) {
            connector.adapterDidPreLoadSuccessRewardVideoAd(this, placementId);
        }
        SdkLog.debug("onVideoAdLoadReceived() called with: placementId = [" + placementId + "]");
    }

    @Override
    public void presentRewardVideoAd(Activity activity, WindAdRequest request) {
        Map<String, Object> options = null;
        String placementId = null;
        // With a null request, placementId stays null, so the failure is reported with a null
        // placement. Without a connector, nothing is reported at all.
        if (null != request) {
            options = request.getOptions();
            placementId = request.getPlacementId();
            adManager.showAd(options, request.getAdType(), placementId, activity);
        } else if (connector != null) {
            connector.adapterDidFailToPlayingRewardVideoAd(this, convertError(SigmobError.ERROR_SIGMOB_REQUEST), placementId);
        }
    }

    @Override
    public void setup() {

        // The SDK is initialized with the app id and context from the shared WindAds options
        // before the manager that depends on it is created.
        com.sigmob.sdk.SdkInitializer.initialize(WindAds.sharedAds().getOptions().getAppId(), WindAds.sharedAds().getContext());

        adManager = new RewardVideoAdManager();
        SdkLog.debug(getClass().getName() + "setup Success");
    }


}
