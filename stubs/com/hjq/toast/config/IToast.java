// STAND-IN for the toast library com.hjq.toast (not the project's code; not served): a toast the
// strategy makes, shown by ToastUtils.
package com.hjq.toast.config;

public interface IToast {

    void setText(CharSequence text);

    /** Short or long, as android.widget.Toast's LENGTH_SHORT / LENGTH_LONG. */
    void setDuration(int duration);

    void show();
}
