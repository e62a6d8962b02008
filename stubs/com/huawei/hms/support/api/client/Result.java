// Stand-in for HMS Core (not available here): the base of HMS call results; it carries a Status.
package com.huawei.hms.support.api.client;

public abstract class Result {
    private Status status;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
