package com.huawei.hms.support.api.tss;

/**
 * Naming for Tss Api
 */
public class TssNaming {

    /**
     * API name of get attestation certificate chain
     */
    public static final String getAttestCertChain = "tss.getAttestCertChain";

    /**
     * API name of enroll certificate
     */
    public static final String enrollCert = "tss.enrollCert";

    /**
     * API name of data signature
     */
    public static final String signData = "tss.signData";

    /**
     * API name of signature verification
     */
    public static final String verifySignature = "tss.verifySignature";

    /**
     * API name of data encryption
     */
    public static final String encryptData = "tss.encryptData";

    /**
     * API name of data decryption
     */
    public static final String decryptData = "tss.decryptData";

    /**
     * API name of transform encrypt data
     */
    public static final String transformEncryptData = "tss.transformEncryptData";

    /**
     * API name of SysIntegrityDetect
     */
    public static final String sysIntegrityDetect = "tss.sysIntegrityDetect";

    /**
     * API name of get ta version
     */
    public static final String getTaVersion = "tss.getTaVersion";

    /**
     * API name of initialize service
     */
    public static final String initService = "tss.initService";

    /**
     * API name of getServiceCertChain
     */
    public static final String getServiceCertChain = "tss.getServiceCertChain";
}
