/*
 * Shows short toasts through one shared Toast created from the WithDraw application, reusing it
 * with new text on each later call.
 */
package com.telrelia.withdraw.utils;

import android.app.Application;
import android.widget.Toast;

import com.telrelia.withdraw.WithDraw;

public class ToastUtils {


    private static Toast toast;




    public static void showShort(String res) {
        Application application = WithDraw.get().getApp();
        // Before an application is available, the message is silently dropped.
        if (application == null) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(application,res,Toast.LENGTH_SHORT);
        }else {
            toast.setText(res);
        }
        toast.show();
    }
}
