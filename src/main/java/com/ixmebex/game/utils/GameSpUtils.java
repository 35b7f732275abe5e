/*
 * Stores and reads a Wx info string and a login flag through SpUtils, each under one fixed key
 * string shared by its setter and getter.
 */
package com.ixmebex.game.utils;

public class GameSpUtils {

    public static void setWxInfo(String info) {
        SpUtils.putString("setWxInfo", info);
    }

    public static String getWxInfo() {
        return SpUtils.getString("setWxInfo");
    }


    public static void setLogin(boolean login) {
        SpUtils.putBoolean("getLogin", login);
    }

    public static boolean getLogin() {
        return SpUtils.getBoolean("getLogin");
    }

}
