/*
 * Supplies the Base64 key string that every signature check in HuaweiSdkHelper passes to
 * SignatureVerifier.verify, as a constant compiled into the app.
 */
package com.calvofen.by.number.paint.huaweisdk;

public class PublicKeyProvider {
    /**
     * RSA public key used to verify the signature of IAP data.
     */
    public static String getPublicKey() {
        return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAxFKi+3wsB2ShhcLCK1NB+X7KhQTnIhhccASS3AlI2ftTKG0gI3Oudp/2f3vtxrrPQ1ma+KmlbtYD/ZZGAS/DWtGbVzJ+WsjToOmwJwfe+0Y9SzohTR/yvvbB2hlzIqcJhcpland03UGTYoxc0doBQq9s/haZBQWt71p5vnzJmMVWMOHjpSR2eyRGxlIQAVA24NWHECahGhk98S0YhCT1T1fq66sWflMGSt8xmCzwdM8IOzsgBVQipeusnydIPNt4zZCQ3ll6KLpWsF/JcXUKv/1DI7D7WKJmABtqSdvtbwbrqjiKVHXtgoV5oJGfYRGWQTPj/E0gcuQNwR9nmMJViQIDAQAB";
    }
}
