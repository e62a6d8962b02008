// Stand-in for HMS Core (not available here): failure of a PPS kit call (unchecked).
package com.huawei.hms.support.api.ppskit;

public class PpsException extends RuntimeException {
    public PpsException(String message) {
        super(message);
    }
}
