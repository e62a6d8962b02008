// Stand-in for the Sigmob ad SDK (an ad network that is not rebuilt here): the SDK-level errors. They are mapped
// by name onto WindAdError, so each has a WindAdError of the same name. ERROR_SIGMOB_NO_AD is the
// answer of this stand-in network, which has no ad to give.
package com.sigmob.sdk.base.models;

public enum SigmobError {
    ERROR_SIGMOB_REQUEST,
    ERROR_SIGMOB_NOT_READY,
    ERROR_SIGMOB_NO_AD
}
