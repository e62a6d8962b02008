// Stand-in for the Sigmob ad SDK (an ad network that is not rebuilt here): the answer of a strategy request.
package com.sigmob.sdk.base.network;

import com.sigmob.sdk.base.models.ADStrategy;

import java.util.List;

public interface StrategyRequestListener {

    void onSuccess(List<ADStrategy> strategies, String placementId);

    void onErrorResponse(String placementId, int adType, Error error);
}
