/*
 * A confirm dialog for a withdrawal that reports its answer to a single listener set after
 * newInstance. Submit dismisses the dialog and then calls onSubmit. Every other way out goes
 * through the dialog's cancel, so onCancel is called from one place only.
 */
package com.telrelia.aliauth.ui;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrelia.aliauth.R;

/**
 * Asks the user to confirm the withdrawal to Alipay. Confirm reports onSubmit; the cancel button,
 * back or a touch outside report onCancel. Either closes the dialog.
 */
public class WithdrawDialog extends DialogFragment {

    private OnClickListener onClickListener;

    public static WithdrawDialog newInstance() {
        return new WithdrawDialog();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the title bar, and theme 0 keeps the default theme for that
        // style.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ali_withdraw, container, false);
        view.findViewById(R.id.tv_withdraw_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses dismiss, not cancel, so onCancel below is not called and a submit
                // reports only onSubmit.
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onSubmit();
                }
            }
        });
        view.findViewById(R.id.tv_withdraw_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses cancel, not dismiss, so the button goes through onCancel, the same
                // path that back and an outside touch take.
                getDialog().cancel();
            }
        });
        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (onClickListener != null) {
            onClickListener.onCancel();
        }
    }

    public interface OnClickListener {
        void onSubmit();

        void onCancel();
    }
}
