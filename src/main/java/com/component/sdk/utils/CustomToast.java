/*
 * Shows a message as a short, screen-centred toast whose view is inflated from a custom layout.
 * The message goes into that layout's text view, and showToast forwards to the private builder
 * with the duration fixed to the short length.
 */
package com.component.sdk.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.component.sdk.R;

public class CustomToast {
    private static void show(Context context, String message, int duration) {
        // The layout is inflated with no parent, so nothing is attached here; the view is handed
        // to the toast instead.
        View layout = LayoutInflater.from(context).inflate(R.layout.toast_custom_layout, null);

        TextView text = layout.findViewById(R.id.tv_message);
        text.setText(message);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.setView(layout);

        // 显示Toast
        toast.show();
    }

    public static void showToast(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }
}
