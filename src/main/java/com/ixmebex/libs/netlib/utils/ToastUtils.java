package com.ixmebex.libs.netlib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixmebex.libs.netlib.RxHttpUtils;

public class ToastUtils {

    /** Shows a short toast on the main thread with the context given to RxHttpUtils.init. */
    public static void showToast(final String msg) {
        final Context context = RxHttpUtils.getContext();
        if (context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
