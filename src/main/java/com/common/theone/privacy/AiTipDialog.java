/*
 * Builds a modal tip dialog from dialog_theone_ai_tip. It replaces the layout's title, content,
 * button background and text color only when the caller gives a non-empty string or a non-zero
 * resource. Back presses and outside touches are ignored, so the dialog closes only through the
 * confirm text or the close icon. Each one dismisses the dialog and then reports true or false to
 * the optional listener.
 */
package com.common.theone.privacy;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.common.theone.R;

public class AiTipDialog extends Dialog {

    public AiTipDialog(Context context, String title, String content, int btnBg, int btnTextColor,
                         DialogListener dialogListener) {
        super(context, R.style.TheoneLoadingDialog);
        setContentView(R.layout.dialog_theone_ai_tip);
        setCanceledOnTouchOutside(false);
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
        // btnTextColor is a color resource id, resolved against the given context, not a packed
        // color value.
        if (btnTextColor != 0) {
            tvSure.setTextColor(ContextCompat.getColor(context, btnTextColor));
        }

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // With a null listener, as AiPrivacyUtil passes, the buttons only close the
                // dialog.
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
