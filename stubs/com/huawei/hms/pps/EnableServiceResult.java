// Stand-in for HMS Core (not available here): whether the PPS service was enabled.
package com.huawei.hms.pps;

public class EnableServiceResult {
    private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
