package com.ixmebex.game.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.common.theone.privacy.WebViewActivity;
import com.common.theone.utils.ConfigUtils;
import com.ixmebex.game.bean.MethodBean;
import com.ixmebex.game.ui.GameFeedbackActivity;
import com.ixmebex.game.ui.GameWebActivity;
import com.ixmebex.game.ui.SplashActivity;

/**
 * Opens the game's own screens for the jump* bridge calls.
 */
public class JumpUtils {

    private static final String TAG = "JumpUtils";

    public static void jump(Activity activity, String key, String json) {
        LogUtils.i(TAG, key + json);
        Intent intent;
        switch (key) {
            case "jumpSplash":
                // SplashActivity shows the second splash ad only for type "101".
                intent = new Intent(activity, SplashActivity.class).putExtra("type", "101").putExtra("json", json);
                break;
            case "jumpXpSplash":
                intent = new Intent(activity, SplashActivity.class).putExtra("type", "102").putExtra("json", json);
                break;
            case "jumpFeedback":
                intent = new Intent(activity, GameFeedbackActivity.class);
                break;
            case "jumpWebActivity":
                MethodBean bean = JsonUtils.getMethod(json);
                if (bean == null || TextUtils.isEmpty(bean.getValue())) return;
                intent = new Intent(activity, GameWebActivity.class).putExtra(GameWebActivity.EXTRA_URL, bean.getValue());
                break;
            default:
                return;
        }
        activity.startActivity(intent);
    }

    public static void openPrivacyCenter(Activity activity, String json) {
        WebViewActivity.start(activity, ConfigUtils.getPrivateUrl());
    }
}
