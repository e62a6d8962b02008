package com.calvofen.by.number.paint.huaweisdk;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks the signature of IAP data (purchase or payment data) against the app's public key.
 */
public class SignatureVerifier {

    /**
     * @param data      the signed data, as received
     * @param signature its SHA256withRSA signature, Base64
     * @param publicKey the RSA public key, Base64 of its X.509 encoding (see PublicKeyProvider)
     * @return true only when the signature is valid for the data; false for missing data, signature or key,
     * and on any error
     */
    public static boolean verify(String data, String signature, String publicKey) {
        if (data == null || data.isEmpty() || signature == null || signature.isEmpty()
                || publicKey == null || publicKey.isEmpty()) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(key);
            verifier.update(data.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
