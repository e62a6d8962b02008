// Stand-in for the Sigmob ad SDK (an ad network that is not rebuilt here): the connector handed to one network's
// adapter. It passes each adapter callback on to its listener, together with that network's
// strategy.
package com.sigmob.windad.rewardedVideo;

import com.sigmob.sdk.base.models.ADStrategy;
import com.sigmob.windad.WindAdError;

import java.util.Map;

public class WindRewardVideoAdBridge implements WindRewardVideoAdConnector {

    /** Receives the adapter callbacks, each with the strategy of the adapter's network. */
    public interface WindRewardVideoAdBridgeListener {

        void adapterDidAdClickWithStrategy(ADStrategy strategy, String placementId);

        void adapterDidCloseRewardVideoAdWithStrategy(ADStrategy strategy, WindRewardInfo info, String placementId);

        void adapterDidFailToLoadRewardVideoAdWithStrategy(ADStrategy strategy, WindAdError error, String placementId);

        void adapterDidFailToPlayingRewardVideoAdWithStrategy(ADStrategy strategy, WindAdError error, String placementId);

        void adapterDidFailToSetUpRewardVideoAdWithStrategy(ADStrategy strategy, WindAdError error, String placementId);

        void adapterDidLoadAdSuccessRewardVideoAd(ADStrategy strategy, String placementId);

        void adapterDidPlayCompleteRewardVideoAdWithStrategy(ADStrategy strategy, String placementId);

        void adapterDidPlayEndRewardVideoAdWithStrategy(ADStrategy strategy, String placementId);

        void adapterDidRreLoadFailRewardVideoAdWithStrategy(ADStrategy strategy, String placementId);

        void adapterDidRreLoadSuccessRewardVideoAdWithStrategy(ADStrategy strategy, String placementId);

        void adapterDidSetUpRewardVideoAdWithStrategy(ADStrategy strategy);

        void adapterDidStartPlayingRewardVideoAdWithStrategy(ADStrategy strategy, String placementId);
    }

    private ADStrategy strategy;
    private WindRewardVideoAdBridgeListener listener;
    private Map<String, Object> options;

    public static WindRewardVideoAdBridge Bridge() {
        return new WindRewardVideoAdBridge();
    }

    public void setStrategy(ADStrategy strategy) {
        this.strategy = strategy;
    }

    public void setAdBridgeListener(WindRewardVideoAdBridgeListener listener) {
        this.listener = listener;
    }

    public void setOptions(Map<String, Object> options) {
        this.options = options;
    }

    @Override
    public void adapterDidAdClick(WindRewardVideoAdAdapter adapter, String placementId) {
        if (listener != null) {
            listener.adapterDidAdClickWithStrategy(strategy, placementId);
        }
    }

    @Override
    public void adapterDidCloseRewardVideoAd(WindRewardVideoAdAdapter adapter, WindRewardInfo info, String placementId) {
        if (listener != null) {
            listener.adapterDidCloseRewardVideoAdWithStrategy(strategy, info, placementId);
        }
    }

    @Override
    public void adapterDidFailToLoadRewardVideoAd(WindRewardVideoAdAdapter adapter, WindAdError error, String placementId) {
        if (listener != null) {
            listener.adapterDidFailToLoadRewardVideoAdWithStrategy(strategy, error, placementId);
        }
    }

    @Override
    public void adapterDidLoadAdSuccessRewardVideoAd(WindRewardVideoAdAdapter adapter, String placementId) {
        if (listener != null) {
            listener.adapterDidLoadAdSuccessRewardVideoAd(strategy, placementId);
        }
    }

    @Override
    public void adapterDidPlayCompleteRewardVideoAd(WindRewardVideoAdAdapter adapter, String placementId) {
        if (listener != null) {
            listener.adapterDidPlayCompleteRewardVideoAdWithStrategy(strategy, placementId);
        }
    }

    @Override
    public void adapterDidPlayEndRewardVideoAd(WindRewardVideoAdAdapter adapter, String placementId) {
        if (listener != null) {
            listener.adapterDidPlayEndRewardVideoAdWithStrategy(strategy, placementId);
        }
    }

    @Override
    public void adapterDidFailToPlayingRewardVideoAd(WindRewardVideoAdAdapter adapter, WindAdError error, String placementId) {
        if (listener != null) {
            listener.adapterDidFailToPlayingRewardVideoAdWithStrategy(strategy, error, placementId);
        }
    }

    @Override
    public void adapterDidStartPlayingRewardVideoAd(WindRewardVideoAdAdapter adapter, String placementId) {
        if (listener != null) {
            listener.adapterDidStartPlayingRewardVideoAdWithStrategy(strategy, placementId);
        }
    }

    @Override
    public void adapterDidPreLoadFailRewardVideoAd(WindRewardVideoAdAdapter adapter, String placementId) {
        if (listener != null) {
            listener.adapterDidRreLoadFailRewardVideoAdWithStrategy(strategy, placementId);
        }
    }

    @Override
    public void adapterDidPreLoadSuccessRewardVideoAd(WindRewardVideoAdAdapter adapter, String placementId) {
        if (listener != null) {
            listener.adapterDidRreLoadSuccessRewardVideoAdWithStrategy(strategy, placementId);
        }
    }
}
