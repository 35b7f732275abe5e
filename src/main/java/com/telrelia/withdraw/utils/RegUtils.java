/*
 * Checks whether a string is an 11-digit mobile number that starts with 1 and has 3 to 9 as its
 * second digit.
 */
package com.telrelia.withdraw.utils;

import java.util.regex.Pattern;

public class RegUtils {

    //手机号码正则
    private static final String PHONE_NUMBER_REG = "^(1[3-9])\\d{9}$";
    /**
     * 验证手机格式
     */
    public static boolean verifyPhone(String strPhone) {
        return Pattern.compile(PHONE_NUMBER_REG).matcher(strPhone).matches();
    }
}
