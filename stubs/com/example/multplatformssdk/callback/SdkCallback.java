// Stand-in for the partner SDK facade com.example.multplatformssdk (not available here), written from its callers:
// the splash caller's callback. It has no methods: the splash answers by covering the caller with its
// own screen and closing it.
package com.example.multplatformssdk.callback;

public interface SdkCallback {
}
