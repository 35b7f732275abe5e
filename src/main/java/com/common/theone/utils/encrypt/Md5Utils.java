package com.common.theone.utils.encrypt;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Md5Utils {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes; "" when hashing fails.
     */
    public static String string2MD5(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * MD5 of the object's JSON, to tell whether a list or bean has changed.
     */
    public static String md5(Object value) {
        return string2MD5(new Gson().toJson(value));
    }
}
