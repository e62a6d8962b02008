/*
 * Listener for Huawei ID sign-in results, error codes and sign-out completion.
 */
package com.calvofen.by.number.paint.huaweisdk;

public interface SignInCallback {
    void onSignInSuccess(String photoUri, String name, String token);
    void onSignInFailed(String errorCode);
    void onSignOut();
}
