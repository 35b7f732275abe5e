package com.common.theone.webview.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.theone.base.TheoneSDKApplication;

/**
 * The key-value store web pages and the screens that host them share.
 */
public class SPManager {

    private static SPManager instance;

    public static synchronized SPManager get() {
        if (instance == null) {
            instance = new SPManager();
        }
        return instance;
    }

    private SharedPreferences preferences() {
        return TheoneSDKApplication.getContext().getSharedPreferences("theone_com_webview", Context.MODE_PRIVATE);
    }

    public void setComWebviewData(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    /**
     * "" when nothing is stored under key.
     */
    public String getComWebviewData(String key) {
        return preferences().getString(key, "");
    }
}
