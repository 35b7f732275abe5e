/*
 * Explains a permission need in a modal dialog built from dialog_theone_permiss_tip;
 * ReportActivity shows it before opening the image picker. The title, content, button background
 * and text color replace the layout's values only when non-empty or non-zero. The confirm text and
 * the close icon both dismiss the dialog, then report true or false to the optional listener.
 */
package com.common.theone.privacy;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.common.theone.R;

public class PermissionTipDialog extends Dialog {

    public PermissionTipDialog(Context context, String title, String content, int btnBg, int btnTextColor,
                               DialogListener dialogListener) {
        super(context, R.style.TheoneLoadingDialog);
        setContentView(R.layout.dialog_theone_permiss_tip);
        setCanceledOnTouchOutside(false);
        // Back presses and outside touches are ignored, so a listener always hears the user's
        // choice through one of the two buttons.
        setCancelable(false);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvContent = findViewById(R.id.tv_content);
        TextView tvSure = findViewById(R.id.tv_sure);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
        if (btnBg != 0) {
            tvSure.setBackgroundResource(btnBg);
        }
        if (btnTextColor != 0) {
            // btnTextColor must be a color resource id; it is resolved through ContextCompat
            // against the constructor's context.
            tvSure.setTextColor(ContextCompat.getColor(context, btnTextColor));
        }

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (dialogListener != null) dialogListener.onSubmit(true);
            }
        });
        View ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (dialogListener != null) dialogListener.onSubmit(false);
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
