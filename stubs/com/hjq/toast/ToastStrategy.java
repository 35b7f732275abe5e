// STAND-IN for the toast library com.hjq.toast (not the project's code; not served): how a toast is
// made. The default makes a CustomToast in the style ToastUtils holds (or the platform's own look).
package com.hjq.toast;

import android.app.Application;
import android.widget.Toast;

import com.hjq.toast.config.IToast;
import com.hjq.toast.config.IToastStyle;

public class ToastStrategy {

    public IToast createToast(Application application) {
        IToastStyle<?> style = ToastUtils.getStyle();
        if (style == null) {
            return new CustomToast(Toast.makeText(application, "", Toast.LENGTH_SHORT));
        }
        Toast toast = new Toast(application);
        toast.setView(style.createView(application));
        return new CustomToast(toast);
    }
}
