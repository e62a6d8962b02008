// Stand-in for the partner SDK facade com.example.multplatformssdk (not available here), written from its callers:
// receives the results of a payment (onPurchaseResult) and of a rewarded video (onRewardResult: code 1
// when the reward was earned, 0 when it was not).
package com.example.multplatformssdk.callback;

public interface SdkListener extends SdkPurchaseListener {

    default void onRewardResult(int code, String msg) {
    }
}
