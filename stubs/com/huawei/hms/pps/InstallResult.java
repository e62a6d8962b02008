// Stand-in for HMS Core (not available here): whether a PPS install was done, and why not.
package com.huawei.hms.pps;

public class InstallResult {
    private boolean result;
    private int reason;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }
}
