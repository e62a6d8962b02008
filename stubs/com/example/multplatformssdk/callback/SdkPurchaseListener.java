// Stand-in for the partner SDK facade com.example.multplatformssdk (not available here), written from its callers:
// receives purchase results: code 1 paid, 2 failed, 3 cancelled, with the product code as the message.
package com.example.multplatformssdk.callback;

public interface SdkPurchaseListener {

    default void onPurchaseResult(int code, String message) {
    }
}
