package com.ixmebex.game.utils;

public class GameSpUtils {

    /**
     * Setter and getter must use the same key string; renaming it in one place stops reading
     * values already stored.
     */
    public static void setWxInfo(String Info) {
        SpUtils.putString("setWxInfo", Info);
    }

    public static String getWxInfo() {
        return SpUtils.getString("setWxInfo");
    }


    public static void setLogin(boolean getLogin) {
        SpUtils.putBoolean("getLogin", getLogin);
    }

    public static boolean getLogin() {
        return SpUtils.getBoolean("getLogin");
    }

}
