// Stand-in for the partner SDK facade com.example.multplatformssdk (not available here), written from its callers:
// the same listener as callback.SdkPurchaseListener, under the package name some callers import.
package com.example.multplatformssdk.listener;

public interface SdkPurchaseListener extends com.example.multplatformssdk.callback.SdkPurchaseListener {
}
