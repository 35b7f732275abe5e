// STAND-IN for the toast library com.hjq.toast (not the project's code; not served): init with a
// strategy, an optional style, and show(text), which shows a text of more than 20 characters long.
// Shows run on the main thread; a show before init is dropped.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.hjq.toast.config.IToast;
import com.hjq.toast.config.IToastStyle;

public final class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Application application;
    private static ToastStrategy strategy;
    private static IToastStyle<?> style;

    private ToastUtils() {
    }

    public static void init(Application application, ToastStrategy strategy) {
        ToastUtils.application = application;
        ToastUtils.strategy = strategy;
    }

    public static void setStyle(IToastStyle<?> style) {
        ToastUtils.style = style;
    }

    static IToastStyle<?> getStyle() {
        return style;
    }

    public static void show(CharSequence text) {
        if (application == null || text == null) {
            return;
        }
        Runnable show = () -> {
            IToast toast = strategy.createToast(application);
            toast.setText(text);
            toast.setDuration(text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }
}
