// Stand-in for the Sigmob ad SDK (an ad network that is not rebuilt here): the load and show state of a placement.
package com.sigmob.sdk.base.models;

public enum AdStatus {
    AdStatusNone,
    AdStatusLoading,
    AdStatusReady,
    AdStatusPlaying,
    AdStatusClick,
    AdStatusClose
}
