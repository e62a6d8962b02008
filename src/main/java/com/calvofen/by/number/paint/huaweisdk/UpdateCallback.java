/*
 * Receives the result of HuaweiSdkHelper.checkUpdate as one of three states.
 */
package com.calvofen.by.number.paint.huaweisdk;

public interface UpdateCallback {
    void onUpdateNotNeeded();
    void onUpdateInProgress();
    void onUpdateFailed();
}
