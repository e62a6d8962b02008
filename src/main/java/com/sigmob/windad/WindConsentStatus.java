/*
 * Consent states, each carrying the string code "0", "1" or "2" that getCode returns within this
 * package.
 */
package com.sigmob.windad;

public enum WindConsentStatus {
    /**
     * 未设置
     */
    UNKNOW("0"),
    /**
     * 接受
     */
    ACCEPT("1"),
    /**
     * 拒绝
     */
    DENIED("2"),;

    private String code;

    WindConsentStatus(String code) {
        this.code = code;
    }

    String getCode() {
        return code;
    }
}
