package com.obtetro.coloringbynumber.callbacks;

/**
 * Progress of a single file download. onError gets null when the download ended without an
 * exception (for example a bad response).
 */
public interface TaskListener {
    void onStart();

    void onFinish();

    void onError(Exception e);
}
