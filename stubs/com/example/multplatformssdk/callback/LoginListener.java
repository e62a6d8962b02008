// Stand-in for the partner SDK facade com.example.multplatformssdk (not available here), written from its callers:
// receives sign-in and sign-out results. onLoginSuccess gets a model.LoginResult.
package com.example.multplatformssdk.callback;

public interface LoginListener {

    void onLoginSuccess(Object result);

    void onLoginFailed(String errorMsg);

    void onLogoutSuccess();
}
