// Stand-in for the Sigmob ad SDK (an ad network that is not rebuilt here): the errors of the WindAd layer.
// ERROR_SIGMOB_NO_AD is the answer of this stand-in network, which has no ad to give.
package com.sigmob.windad;

public enum WindAdError {
    ERROR_SIGMOB_REQUEST,
    ERROR_SIGMOB_AD_TIME_OUT,
    ERROR_SIGMOB_NETWORK,
    ERROR_SIGMOB_STRATEGY_EMPTY,
    ERROR_SIGMOB_NOT_FOUD_ADAPTER,
    ERROR_SIGMOB_PLACEMNT_ID_IS_EMPTY,
    ERROR_SIGMOB_GDPR_DENIED,
    ERROR_SIGMOB_NOT_INIT,
    ERROR_INVALID_ADSLOT_ID,
    ERROR_SIGMOB_AD_PLAY_CHECK_FAIL,
    ERROR_REQUEST_APP_NOT_SET_STRATEGY,
    ERROR_SIGMOB_NOT_READY,
    ERROR_SIGMOB_NO_AD
}
