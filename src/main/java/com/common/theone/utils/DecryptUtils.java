package com.common.theone.utils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Decrypts what the server encrypted with the app's public key, using the app's private key
 * (meta-data THEOTHE_APP_PRIVATEKEY, Base64 PKCS#8): PKCS#1 padding, in blocks of the key size.
 */
public class DecryptUtils {

    /**
     * "" when the key is missing or the data doesn't decrypt.
     */
    public static String rsaDecryptWithPrivateKey(String data) {
        try {
            byte[] keyBytes = android.util.Base64.decode(ConfigUtils.getAppPrivateKey(), android.util.Base64.DEFAULT);
            RSAPrivateKey key = (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            int block = key.getModulus().bitLength() / 8;
            byte[] secret = android.util.Base64.decode(data, android.util.Base64.DEFAULT);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < secret.length; offset += block) {
                out.write(cipher.doFinal(secret, offset, Math.min(block, secret.length - offset)));
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
