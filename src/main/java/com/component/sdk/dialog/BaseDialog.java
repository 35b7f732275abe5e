package com.component.sdk.dialog;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;

/**
 * Base of the component dialogs: builds the full-width, transparent dialog around a layout, and
 * holds the shared loading view, the countdown and the light/button animations.
 */
public class BaseDialog {
    protected AlertDialog mDialog;
    private LoadingDialog mLoadingDialog;
    private CountDownTimer mCountDownTimer;
    private ObjectAnimator mRotateAnim;
    private ObjectAnimator mScaleAnim;

    /**
     * Receives the ticks and the end of a countdown started by showCountDown.
     */
    public interface CountDownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    /**
     * Inflates the layout into a new mDialog (not shown yet) and returns the inflated view. Only
     * the dialog's own buttons close it: back key and outside touches are ignored.
     */
    protected View createDialog(Activity activity, int layoutId) {
        View view = LayoutInflater.from(activity).inflate(layoutId, null);
        mDialog = new AlertDialog.Builder(activity).setView(view).create();
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        final Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            });
        }
        return view;
    }

    public void showLoading(String message, Activity activity, boolean cancelOutside) {
        try {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                return;
            }
            if (activity == null || activity.isFinishing()) {
                return;
            }
            mLoadingDialog = new LoadingDialog.Builder(activity)
                    .setMessage(message)
                    .setCancelable(false)
                    .setCancelOutside(cancelOutside)
                    .setShowMessage(true)
                    .create();
            mLoadingDialog.getWindow().setDimAmount(0f);
            mLoadingDialog.show();
        } catch (Exception ignored) {
        }
    }

    public void dismissLoading() {
        try {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
        mLoadingDialog = null;
    }

    /**
     * Starts a countdown of millisInFuture ms with a tick each second; a running one is cancelled
     * first.
     */
    public void showCountDown(int millisInFuture, final CountDownListener listener) {
        stopTimer();
        mCountDownTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) listener.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                if (listener != null) listener.onFinish();
            }
        }.start();
    }

    public void stopTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * Turns the view (a light behind the reward) round and round.
     */
    public void showRotateAnim(View view) {
        stopRotateAnim();
        if (view == null) return;
        mRotateAnim = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        mRotateAnim.setDuration(3000);
        mRotateAnim.setInterpolator(new LinearInterpolator());
        mRotateAnim.setRepeatCount(ValueAnimator.INFINITE);
        mRotateAnim.start();
    }

    public void stopRotateAnim() {
        if (mRotateAnim != null) {
            mRotateAnim.cancel();
            mRotateAnim = null;
        }
    }

    public void showScaleAnim(View view) {
        showScaleAnim(view, 0.9f, 1.1f);
    }

    /**
     * Makes the view (a button) pulse between the two scales.
     */
    public void showScaleAnim(View view, float from, float to) {
        stopScaleAnim();
        if (view == null) return;
        mScaleAnim = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", from, to),
                PropertyValuesHolder.ofFloat("scaleY", from, to));
        mScaleAnim.setDuration(800);
        mScaleAnim.setRepeatCount(ValueAnimator.INFINITE);
        mScaleAnim.setRepeatMode(ValueAnimator.REVERSE);
        mScaleAnim.start();
    }

    public void stopScaleAnim() {
        if (mScaleAnim != null) {
            mScaleAnim.cancel();
            mScaleAnim = null;
        }
    }

    /**
     * Closes the dialog and stops what it started: the countdown, the animations and the loading.
     */
    public void dismiss() {
        stopTimer();
        stopRotateAnim();
        stopScaleAnim();
        dismissLoading();
        try {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }
}
