// STAND-IN for the toast library com.hjq.toast (not the project's code; not served): a toast over
// android.widget.Toast, in the style's view when one is set, with its own short and long times
// in milliseconds. The platform toast shows long when the chosen time passes its short one (2 s).
package com.hjq.toast;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.config.IToast;

public class CustomToast implements IToast {

    private final Toast toast;
    private int shortDuration = 2000;
    private int longDuration = 3500;
    private int duration = Toast.LENGTH_SHORT;

    public CustomToast(Toast toast) {
        this.toast = toast;
    }

    public void setShortDuration(int millis) {
        shortDuration = millis;
    }

    public void setLongDuration(int millis) {
        longDuration = millis;
    }

    @Override
    public void setText(CharSequence text) {
        View view = toast.getView();
        TextView message = view == null ? null : view.findViewById(android.R.id.message);
        if (message != null) {
            message.setText(text);
        } else {
            toast.setText(text);
        }
    }

    @Override
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void show() {
        int millis = duration == Toast.LENGTH_LONG ? longDuration : shortDuration;
        toast.setDuration(millis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }
}
