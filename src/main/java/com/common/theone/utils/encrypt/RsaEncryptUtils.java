package com.common.theone.utils.encrypt;

import com.common.theone.utils.ConfigUtils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption with the platform's public key (meta-data THEOTHE_PLATFROM_PUBLICKEY, Base64 X.509):
 * PKCS#1 padding, in blocks of the key size less 11 bytes, the joined blocks in Base64.
 */
public class RsaEncryptUtils {

    /**
     * "" when the key is missing or encryption fails.
     */
    public static String rsaEncryptByPublicKey(String data) {
        try {
            byte[] keyBytes = android.util.Base64.decode(ConfigUtils.getSecretPlatformPublicKey(), android.util.Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            int block = ((RSAPublicKey) key).getModulus().bitLength() / 8 - 11;
            byte[] plain = data.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < plain.length; offset += block) {
                out.write(cipher.doFinal(plain, offset, Math.min(block, plain.length - offset)));
            }
            return Base64.encode(out.toByteArray());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The current time in milliseconds, encrypted, for the server to check the request's age.
     */
    public static String getTT() {
        return rsaEncryptByPublicKey(String.valueOf(System.currentTimeMillis()));
    }
}
