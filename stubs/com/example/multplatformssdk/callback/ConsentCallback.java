// Stand-in for the partner SDK facade com.example.multplatformssdk (not available here), written from its callers:
// the outcome of a privacy consent request.
package com.example.multplatformssdk.callback;

public interface ConsentCallback {

    void onAccepted();

    void onRejected();

    void onClosed();
}
