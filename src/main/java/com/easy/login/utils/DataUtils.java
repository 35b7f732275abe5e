package com.easy.login.utils;

import org.json.JSONObject;

/**
 * Reads the QQ and WeChat SDKs' answers into the login's own form. Gender: 0 unknown, 1 male, 2 female.
 */
public class DataUtils {

    /**
     * The value under name as text; "" when absent.
     */
    public static String getJsonStr(JSONObject jsonObject, String name) {
        return jsonObject.optString(name, "");
    }

    /**
     * QQ answers the gender as "男" or "女".
     */
    public static int getQqGender(String gender) {
        if ("男".equals(gender)) return 1;
        if ("女".equals(gender)) return 2;
        return 0;
    }

    /**
     * WeChat answers sex 1 for male and 2 for female.
     */
    public static int getWxGender(int sex) {
        return sex == 1 || sex == 2 ? sex : 0;
    }
}
