/*
 * First-launch privacy dialog that forwards its two buttons to an OnClickListener supplied by the
 * host. The host calls setItemOnClickListener, then showFragmentDialog, and decides itself what
 * agree and decline lead to.
 */
package com.gardadex.zhaocha.hn.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.gardadex.zhaocha.hn.R;

/**
 * The privacy-policy dialog shown on first launch: agree goes on, decline leaves.
 */
public class PrivateDialog extends DialogFragment {

    public interface OnClickListener {
        void onSubmit();

        void onCancel();
    }

    /**
     * May be null; then either button only closes the dialog.
     */
    private OnClickListener onClickListener;

    public static PrivateDialog newInstance() {
        return new PrivateDialog();
    }

    public void setItemOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void showFragmentDialog(FragmentManager manager, String tag) {
        // Set before show so the back key and outside touches cannot close it; only the two
        // buttons can.
        setCancelable(false);
        show(manager, tag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // AlertDialog closes itself after either button's handler runs, so the listener needs no
        // dismiss call.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.private_dialog_title)
                .setMessage(R.string.private_dialog_message)
                .setPositiveButton(R.string.private_dialog_agree, (dialog, which) -> {
                    if (onClickListener != null) {
                        onClickListener.onSubmit();
                    }
                })
                .setNegativeButton(R.string.private_dialog_decline, (dialog, which) -> {
                    if (onClickListener != null) {
                        onClickListener.onCancel();
                    }
                })
                .create();
    }
}
