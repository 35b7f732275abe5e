package com.common.theone.utils.encrypt;

import com.common.theone.utils.ConfigUtils;

import java.nio.charset.StandardCharsets;

/**
 * Encrypts for the platform with its public key (meta-data THEOTHE_PLATFROM_PUBLICKEY), as Base64.
 */
public class RsaEncryptUtils {

    /**
     * "" when the key is missing or encryption fails.
     */
    public static String rsaEncryptByPublicKey(String data) {
        try {
            return Base64.encode(RSAUtils.encryptByPublicKey(data.getBytes(StandardCharsets.UTF_8),
                    ConfigUtils.getSecretPlatformPublicKey()));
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
