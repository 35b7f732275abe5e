// STAND-IN for the toast library com.hjq.toast (not the project's code; not served): the look of
// the toasts, a view whose TextView @android:id/message takes the text.
package com.hjq.toast.config;

import android.content.Context;
import android.view.View;

public interface IToastStyle<V extends View> {

    V createView(Context context);
}
