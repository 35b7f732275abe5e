/*
 * Checks whether a string is an eleven-digit mobile number starting with 1 followed by 3 to 9.
 */
package com.telrelia.aliauth.utils;

import java.util.regex.Pattern;

public class RegUtils {
    // 手机号正则
    private static final String PHONE_NUMBER_REG = "^(1[3-9])\\d{9}$";

    /**
     * The whole string must match: 13912345678 passes, 12912345678 fails, and a null mobile
     * throws.
     */
    public static boolean verifyPhone(String mobile) {
        return Pattern.matches(PHONE_NUMBER_REG, mobile);
    }
}
