package com.obtetro.coloringbynumber.video;

import android.graphics.Canvas;

/**
 * onDrawFrame, onError, onProgress and onComplete are all called on the thread that runs
 * VideoEncoder.saveVideo.
 */
public interface VideoCallback {

    /**
     * call this function when generate the frame for video
     * */
    void onDrawFrame(Canvas canvas);

    /**
     * call this func when error happens, you can do some work here
     * */
    void onError(String msg);

    /**
     * generate progress callback
     * */
    void onProgress(int progress);

    /**
     * invoked when generate video finished
     * */
    void onComplete();

}
