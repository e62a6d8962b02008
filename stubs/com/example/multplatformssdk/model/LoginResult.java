// Stand-in for the partner SDK facade com.example.multplatformssdk (not available here), written from its callers:
// the signed-in account handed to LoginListener.onLoginSuccess.
package com.example.multplatformssdk.model;

public class LoginResult {

    private final String accountId;
    private final String accountName;
    private final String avatarUrl;

    public LoginResult(String accountId, String accountName, String avatarUrl) {
        this.accountId = accountId;
        this.accountName = accountName;
        this.avatarUrl = avatarUrl;
    }

    public String getAccountId() {
        return accountId;
    }

    /** Never null: an account without a name has "". */
    public String getAccountName() {
        return accountName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
