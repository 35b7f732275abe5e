/*
 * Shows short toast messages through one reused Toast, created on first use with the application
 * from AliAuthManager and given new text afterwards.
 */
package com.telrelia.aliauth.utils;

import android.app.Application;
import android.widget.Toast;

import com.telrelia.aliauth.AliAuthManager;

public class ToastUtils {
    private static Toast toast;

    public static void showShort(String msg) {
        Application context = AliAuthManager.get().getApp();
        // Nothing is shown until the application is available.
        if (context == null) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }
}
