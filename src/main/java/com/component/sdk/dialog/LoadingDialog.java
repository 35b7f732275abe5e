/*
 * Builds a progress dialog through LoadingDialog.Builder. The setters collect the message, the two
 * cancel flags and whether the message is visible, and create applies them to a new dialog that
 * uses the loading style and layout. A non-cancelable dialog also gets a key listener that
 * swallows the back key. With no setters called, the message line is shown, and neither back nor
 * an outside tap closes the dialog.
 */
package com.component.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.component.sdk.R;

/**
 * A small progress dialog with an optional message, built through its Builder.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.ComponentLoadingDialog);
    }

    public static class Builder {
        private final Context mContext;
        private String mMessage;
        private boolean mCancelable;
        private boolean mCancelOutside;
        /**
         * This is the only flag that defaults to true; mCancelable and mCancelOutside start false.
         */
        private boolean mShowMessage = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        /** Whether the back key closes the dialog. */
        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        /** Whether a touch outside closes the dialog. */
        public Builder setCancelOutside(boolean cancelOutside) {
            mCancelOutside = cancelOutside;
            return this;
        }

        public Builder setShowMessage(boolean showMessage) {
            mShowMessage = showMessage;
            return this;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(mContext);
            dialog.setContentView(R.layout.dialog_cpt_loading_layout);
            TextView tvMessage = dialog.findViewById(R.id.tv_message);
            if (mShowMessage) {
                // If setMessage was never called, the text is set to null and the message line
                // appears empty.
                tvMessage.setText(mMessage);
            } else {
                tvMessage.setVisibility(View.GONE);
            }
            dialog.setCancelable(mCancelable);
            dialog.setCanceledOnTouchOutside(mCancelOutside);
            if (!mCancelable) {
                // setCanceledOnTouchOutside(true) also turns on back-key cancel: keep back inert.
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                        // Returning true consumes both the down and the up events of the back key,
                        // while every other key passes through unhandled.
                        return keyCode == KeyEvent.KEYCODE_BACK;
                    }
                });
            }
            // create builds a new dialog on each call but does not show it; the caller must call
            // show.
            return dialog;
        }
    }
}
