// Stand-in for HMS Core (not available here): identifies a sub-app for the sign-in client.
package com.huawei.hms.support.api.client;

public class SubAppInfo {
    private final String subAppID;

    public SubAppInfo(String subAppID) {
        this.subAppID = subAppID;
    }

    public String getSubAppID() {
        return subAppID;
    }
}
