/*
 * DialogFragment that shows any layout as a centred dialog over a dimmed background and hands the
 * inflated root view to an OnBindDialogView so the caller can fill it in. The static show method
 * sets the layout id and the binder before showing the fragment under the tag "customDialog".
 * onCreateView inflates the layout, and onStart, which runs after it, styles the window and then
 * calls the binder with that view.
 */
package com.telrelia.withdraw.ui.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

public class CustomDialogFragment extends DialogFragment {
    private int mCustomLayoutId;
    private View mView;

    private OnBindDialogView mOnBindDialogView;

    public void setCustomLayoutId(int customLayoutId) {
        mCustomLayoutId = customLayoutId;
    }

    public void setOnBindDialogView(OnBindDialogView onBindDialogView) {
        mOnBindDialogView = onBindDialogView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.5f;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        // Both back and an outside touch close this dialog, unlike CaptchaDialog and
        // CheckPhoneDialog, which consume back.
        dialog.setCancelable(true);

        // onStart runs each time the fragment starts, so the binder can be called more than once
        // on the same view.
        if(mOnBindDialogView!=null){
            mOnBindDialogView.onBind(mView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // After recreation the layout id comes from the bundle written in onSaveInstanceState.
            // The binder isn't saved there, so a recreated fragment skips binding.
            mCustomLayoutId = savedInstanceState.getInt("customLayoutId", mCustomLayoutId);
        }
        mView = inflater.inflate(mCustomLayoutId, null, false);
        return mView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("customLayoutId", mCustomLayoutId);
    }

    public static void show(AppCompatActivity activity, int customLayoutId, OnBindDialogView onBindDialogView) {
        CustomDialogFragment customDialogFragment = new CustomDialogFragment();
        customDialogFragment.setCustomLayoutId(customLayoutId);
        customDialogFragment.setOnBindDialogView(onBindDialogView);
        customDialogFragment.show(activity.getSupportFragmentManager(), "customDialog");
    }
}
