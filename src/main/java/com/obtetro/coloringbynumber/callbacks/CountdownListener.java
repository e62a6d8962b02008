package com.obtetro.coloringbynumber.callbacks;

/**
 * Lets a screen that extends the editor (TopicActivity) take over the finished-picture sequence:
 * onShowLoading when the editor views are set up, onCountdownTick instead of sliding in the share
 * layout, onHideLoading once that layout is measured, and onPaused instead of inflating the share
 * ViewStub.
 */
public interface CountdownListener {
    void onShowLoading();

    void onHideLoading();

    void onCountdownTick(long restMillis);

    void onPaused();
}
