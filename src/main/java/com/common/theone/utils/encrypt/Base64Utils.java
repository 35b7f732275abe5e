/*
 * Encodes bytes as single-line standard Base64 through the package's Base64.encode.
 */
package com.common.theone.utils.encrypt;

public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.encode(data);
    }
}
