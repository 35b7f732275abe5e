/*
 * Shows an AiTipDialog with no listener. The shorter overloads pass a null title, null content and
 * 0 colors, which keep the layout's defaults.
 */
package com.common.theone.privacy;

import android.content.Context;

public class AiPrivacyUtil {

    public static void showTip(Context context) {
        showTip(context, null);
    }

    public static void showTip(Context context, String content) {
        showTip(context, null, content,0, 0);
    }

    public static void showTip(Context context, String title, String content, int btnBg, int btnTextColor) {
        AiTipDialog dialog = new AiTipDialog(context, title, content, btnBg, btnTextColor, null);
        dialog.show();
    }
}
