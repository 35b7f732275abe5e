package com.ixmebex.validate;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.common.theone.R;

/**
 * A progress dialog with a message, shown while a request is under way; back doesn't close it.
 */
public class ThoneLoadingDialog extends Dialog {

    public ThoneLoadingDialog(Context context) {
        super(context, R.style.TheoneLoadingDialog);
        setContentView(R.layout.dialog_theone_loading);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void show(String message) {
        ((TextView) findViewById(R.id.tv_message)).setText(message);
        show();
    }
}
