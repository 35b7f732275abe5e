/*
 * Shows a modal error tip from dialog_theone_error_tip. Its single confirm button dismisses the
 * dialog and then reports true to the listener, if one is given.
 */
package com.common.theone.privacy;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.common.theone.R;

public class ErrorTipDialog extends Dialog {

    public ErrorTipDialog(Context context, DialogListener dialogListener) {
        super(context, R.style.TheoneLoadingDialog);
        setContentView(R.layout.dialog_theone_error_tip);
        setCanceledOnTouchOutside(false);
        // With both cancel paths off, back presses and outside touches are ignored, so the button
        // is the only way out.
        setCancelable(false);
        TextView tvSure = findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (dialogListener != null) dialogListener.onSubmit(true);
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    public interface DialogListener {
        void onSubmit(boolean isConfirm);
    }
}
