/*
 * Shows a non-cancelable login prompt with a login image and a close icon. show builds and
 * displays the dialog, wires the login image to dismiss it and notify the caller's listener, and
 * wires the close icon to dismiss only. The class keeps its own mDialog field, and dismiss is
 * overridden so that it closes this dialog.
 */
package com.component.sdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.component.sdk.R;

/**
 * 补充授权微信登录信息,，未登录授权。
 *
 */
public class LoginDialog extends BaseDialog {

    private View mDialogView;
    private AlertDialog mDialog;

    public interface OnDialogClickLoginListener {

        /**
         * Fired after the dialog has already been dismissed, so the listener can open its own
         * screen.
         */
        void onCLickLogin();

    }

    @Override
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Each call builds a new dialog and replaces mDialog. The listener may be null, in which case
     * the login tap only closes the dialog.
     */
    public void show(Activity activity, final OnDialogClickLoginListener listener) {
        mDialog = new AlertDialog.Builder(activity).setView(mDialogView =
                LayoutInflater.from(activity).inflate(R.layout.dialog_wx_login_layout, null))
                .create();
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.show();

        //微信登录
        ImageView img_wx_login = mDialogView.findViewById(R.id.img_wx_login);
        img_wx_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                if (listener != null) {
                    listener.onCLickLogin();
                }
            }

        });

        //关闭
        ImageView img_login_cancel = mDialogView.findViewById(R.id.img_login_cancel);
        img_login_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });


    }
}
