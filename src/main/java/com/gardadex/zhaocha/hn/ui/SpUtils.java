package com.gardadex.zhaocha.hn.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.gardadex.zhaocha.hn.GameApplication;

/**
 * Remembers that the user accepted the privacy policy, so the dialog is shown only until then.
 */
public class SpUtils {

    private static final String FILE_NAME = "app_sp_data";
    private static final String KEY_INTO = "is_into";

    private static SharedPreferences preferences() {
        return GameApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isInto() {
        return preferences().getBoolean(KEY_INTO, false);
    }

    public static void setInto(boolean into) {
        preferences().edit().putBoolean(KEY_INTO, into).apply();
    }
}
