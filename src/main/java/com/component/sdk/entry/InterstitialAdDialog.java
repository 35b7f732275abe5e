package com.component.sdk.entry;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.component.sdk.R;

/**
 * The interstitial entrance's dialog: an image with a close icon, bound by the caller through
 * OnBindView once shown.
 */
public class InterstitialAdDialog {
    private AlertDialog mDialog;

    public interface OnBindView {
        void onBindView(View view);
    }

    public void showDialog(Activity activity, OnBindView onBindView) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_cpt_interstitial_ad_layout, null);
        mDialog = new AlertDialog.Builder(activity).setView(view).create();
        // Only the close icon or a tap on the image closes it.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.show();
        if (onBindView != null) {
            onBindView.onBindView(view);
        }
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
