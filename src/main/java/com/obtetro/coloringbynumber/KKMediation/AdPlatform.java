/*
 * Ad networks that callers can name when they call AdManager.show.
 */
package com.obtetro.coloringbynumber.KKMediation;

public enum AdPlatform {
    TT, SIGMOB, MOPUB
}
