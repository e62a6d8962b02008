package com.huawei.hms.support.api.tss;

/**
 * Permission of Tss
 */
public class TssPermission {

    /**
     * Certificate enrollment permission
     */
    public static final String ENROLL_CERT = "CERT";

    /**
     * Signing permission and verification permission
     */
    public static final String SIGN = "SIGN";

    /**
     * Verification permission
     */
    public static final String VERIFY = "SIGN";

    /**
     * Encryption permission
     */
    public static final String ENCRYPT = "CRYPTO";

    /**
     * Decryption permission
     */
    public static final String DECRYPT = "CRYPTO";

    /**
     * transform encrypt data permission
     */
    public static final String TRANSFORM_ENCRYPT = "DRM";

    /**
     * Getting key attestation information permission
     */
    public static final String GET_ATTEST_CERT_CHAIN = "SIGN";

    /**
     * Getting service attestation information permission
     */
    public static final String GET_SERVICE_CERT_CHAIN = "CERT";

}
