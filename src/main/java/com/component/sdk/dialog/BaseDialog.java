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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.component.sdk.R;
import com.component.sdk.utils.GatherVideoAdUtils;
import com.component.sdk.webview.ComponentAdWebview;
import com.torrivio.sdk.TorriVioService;
import com.torrivio.sdk.style.listeners.OnAdEventListener;

/**
 * Base of the component dialogs: builds the full-width, transparent dialog around a layout, and
 * holds the shared loading view, the countdown and the light/button animations, and the pieces
 * the mini-game dialogs share: the delayed close icon, the configured native ad and video, and
 * the calls to the page.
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
     * Hears the close of a video started by showConfigVideoAd.
     */
    public interface OnVideoCloseListener {
        void onVideoClose(boolean isRewardVerify);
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

    /**
     * Creates and shows the dialog around the layout unless the activity is gone or there is no
     * data; returns the dialog's view, or null when nothing was shown.
     */
    protected View openDialog(Activity activity, Object infoModel, int layoutId) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return null;
        if (infoModel == null) return null;
        View view = createDialog(activity, layoutId);
        mDialog.show();
        return view;
    }

    /**
     * The close icon comes after a 3 s countdown; closing dismisses the dialog, then runs onClose
     * when there is one.
     */
    protected void showCloseAfterCountDown(View dialogView, final Runnable onClose) {
        final TextView tv_count_timer = dialogView.findViewById(R.id.tv_count_timer);
        final ImageView img_dialog_close = dialogView.findViewById(R.id.img_dialog_close);
        showCountDown(3000, new CountDownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_count_timer.setText(String.format("%d", Math.round(millisUntilFinished / 1000f)));
            }

            @Override
            public void onFinish() {
                tv_count_timer.setVisibility(View.GONE);
                img_dialog_close.setVisibility(View.VISIBLE);
                img_dialog_close.setOnClickListener(v -> {
                    dismiss();
                    if (onClose != null) onClose.run();
                });
            }
        });
    }

    protected void showConfigNativeAd(Activity activity, FrameLayout adContainer, String advertId, boolean showFlag) {
        showConfigNativeAd(activity, adContainer, advertId, showFlag, 300, null);
    }

    /**
     * Shows the scene's native ad in adContainer when the scene has an ad id and is switched on.
     */
    protected void showConfigNativeAd(Activity activity, FrameLayout adContainer, String advertId, boolean showFlag,
                                      int width, OnAdEventListener listener) {
        if (TextUtils.isEmpty(advertId) || !showFlag) return;
        TorriVioService.nativeAd(advertId)
                .setAdSize(width, 0)
                .setBindDislike(true)
                .showAd(activity, adContainer, listener);
    }

    /**
     * Plays the scene's video behind the loading view; the listener hears its close. Returns
     * false, playing nothing, when the scene has no ad id or is switched off.
     */
    protected boolean showConfigVideoAd(Activity activity, String advertId, boolean showFlag, final OnVideoCloseListener listener) {
        if (TextUtils.isEmpty(advertId) || !showFlag) return false;
        showLoading("视频加载中...", activity, false);
        GatherVideoAdUtils.showGatherVideoAd(activity, advertId, new GatherVideoAdUtils.OnLookVideoAdListener() {
            @Override
            public void onVideoAdShow() {
                dismissLoading();
            }

            @Override
            public void onVideoAdClose(boolean isRewardVerify) {
                dismissLoading();
                listener.onVideoClose(isRewardVerify);
            }
        });
        return true;
    }

    /**
     * Calls the page's function; a failed call is ignored.
     */
    protected static void callPageFn(ComponentAdWebview webview, String fn) {
        try {
            webview.loadJSFunction(fn);
        } catch (Exception ignored) {
        }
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
