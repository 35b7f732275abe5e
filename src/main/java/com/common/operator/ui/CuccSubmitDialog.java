/*
 * Builds a non-cancelable confirm dialog from the server's PopUpMsg and a phone number.
 * newInstance stores them in the fragment's arguments, and onCreateView reads them back to fill
 * the title, content and phone text. Each of the two buttons dismisses the dialog and then calls
 * the matching listener method, if one is set. The listener is a plain field, so it is not kept
 * when the system recreates the fragment.
 */
package com.common.operator.ui;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.operator.R;
import com.common.operator.entity.PopUpMsg;

/**
 * Asks the user to confirm a Unicom order for the number, with the server's title and text. Only its
 * buttons close it: submit or cancel goes to the listener.
 */
public class CuccSubmitDialog extends DialogFragment {

    private static final String TITLE = "title";
    private static final String CONTENT = "content";
    private static final String PHONE = "phone";

    private OnClickListener onClickListener;

    public static CuccSubmitDialog newInstance(PopUpMsg popUp, String phone) {
        CuccSubmitDialog dialog = new CuccSubmitDialog();
        Bundle args = new Bundle();
        // With a null popUp no title or content is stored. onCreateView then keeps the layout's
        // own title and shows empty content.
        if (popUp != null) {
            args.putString(TITLE, popUp.getTitle());
            args.putString(CONTENT, popUp.getContent());
        }
        args.putString(PHONE, phone);
        dialog.setArguments(args);
        dialog.setCancelable(false);
        return dialog;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_cucc_submit, container, false);
        Bundle args = getArguments();
        TextView tvTitle = view.findViewById(R.id.tv_title);
        // An empty or missing title leaves the layout's default title in place rather than
        // blanking it.
        if (!TextUtils.isEmpty(args.getString(TITLE))) {
            tvTitle.setText(args.getString(TITLE));
        }
        ((TextView) view.findViewById(R.id.tv_content)).setText(args.getString(CONTENT));
        ((TextView) view.findViewById(R.id.tv_phone)).setText(getString(R.string.operator_order_phone, args.getString(PHONE)));
        view.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so whatever the listener opens
                // appears after this dialog is gone.
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onSubmit();
                }
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onCancel();
                }
            }
        });
        return view;
    }

    public interface OnClickListener {
        void onSubmit();

        void onCancel();
    }
}
