/*
 * Shows an entrance as a dialog ad. showAd fetches the entrance by id and reports onLoaded, then
 * showAdDialog opens an InterstitialAdDialog whose bind callback wires the close and ad taps and
 * loads the material image. Listener calls run load, then show, then click or close. Request
 * errors report code -1, while other server results pass their own code and message. The dialog,
 * entrance and listener live in fields, so a later showAd replaces them, and destroy dismisses the
 * current dialog.
 */
package com.component.sdk.entry;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.component.sdk.ComponentSDK;
import com.component.sdk.R;
import com.component.sdk.net.NetworkManager;
import com.component.sdk.net.entity.EntranceInfoBean;
import com.component.sdk.net.entity.ResultBean;
import com.ixmebex.libs.netlib.observer.ResponseObserver;

/**
 * 插屏广告组件
 * 1.dialog
 * 2.绑定广告素材id进行渲染
 */
public class InterstitialAd {
    private EntranceInfoBean mEntranceInfoBean;
    private Activity mActivity;
    private int mAdWidth;
    private int mAdHeight;
    private OnEntranceAdListener mOnEntranceAdListener;
    private InterstitialAdDialog mInterstitialAdDialog;

    private void showAdDialog() {
        // Any earlier dialog is closed first, so each instance keeps at most one open.
        if (mInterstitialAdDialog != null) {
            mInterstitialAdDialog.dismiss();
        }
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        mInterstitialAdDialog = new InterstitialAdDialog();
        mInterstitialAdDialog.showDialog(mActivity, new InterstitialAdDialog.OnBindView() {
            @Override
            public void onBindView(View view) {
                // Captured when the view is bound, so a tap opens the entrance that was shown even
                // if a later showAd has since reset or replaced the field.
                final EntranceInfoBean boundBean = mEntranceInfoBean;
                ImageView imgCancel = view.findViewById(R.id.img_cancel);
                imgCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mInterstitialAdDialog != null) {
                            mInterstitialAdDialog.dismiss();
                        }
                        if (mOnEntranceAdListener != null) {
                            mOnEntranceAdListener.onClose();
                        }
                    }
                });
                ImageView imgAdView = view.findViewById(R.id.img_ad_view);
                imgAdView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the ad dismisses the dialog first, then logs the click, notifies
                        // the listener and opens the URL in the stored activity.
                        if (mInterstitialAdDialog != null) {
                            mInterstitialAdDialog.dismiss();
                        }
                        LogEventUtils.logCCPClick(boundBean);
                        if (mOnEntranceAdListener != null) {
                            mOnEntranceAdListener.onClick();
                        }
                        if (boundBean != null) {
                            ComponentSDK.openComH5Activity(mActivity, boundBean.getEntranceUrl());
                        }
                    }
                });
                // The image, show event and onShow all require an entrance at bind time; without
                // one the dialog still opens with working close and ad taps.
                if (mEntranceInfoBean != null) {
                    Glide.with(mActivity).load(mEntranceInfoBean.getMaterialUrl()).into(imgAdView);
                    LogEventUtils.logCCPShow(mEntranceInfoBean);
                    if (mOnEntranceAdListener != null) {
                        mOnEntranceAdListener.onShow();
                    }
                }
            }
        });

    }

    public void destroy() {
        if (mInterstitialAdDialog != null) {
            mInterstitialAdDialog.dismiss();
        }
    }

    /**
     * 设置广告展示宽高
     *
     * @param width
     * @param height
     * @return
     */
    public InterstitialAd setAdSize(int width, int height) {
        // Returns this so the call can be chained before showAd.
        this.mAdWidth = width;
        this.mAdHeight = height;
        return this;
    }


    public void showAd(final Activity activity, final String entrance_id) {
        showAd(activity, entrance_id, null);
    }

    /**
     * 展示广告
     *
     * @param activity
     * @param entrance_id
     * @param onEntranceAdListener
     */
    public void showAd(final Activity activity, final String entrance_id, OnEntranceAdListener onEntranceAdListener) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        mActivity = activity;
        // Cleared before the request so that a failed lookup leaves no stale entrance for a dialog
        // to bind.
        mEntranceInfoBean = null;
        this.mOnEntranceAdListener = onEntranceAdListener;
        NetworkManager.get().getEntranceInfoById(entrance_id, new ResponseObserver<ResultBean<EntranceInfoBean>>() {
            @Override
            protected void onError(String msg) {
                if (mOnEntranceAdListener != null) {
                    mOnEntranceAdListener.onLoadError(-1, msg);
                }
            }

            @Override
            protected void onSuccess(ResultBean<EntranceInfoBean> resultBean) {
                // Code 0 alone is not enough: code 0 with null data goes to onLoadError with that
                // code and the server message.
                if (resultBean.getCode() == 0 && resultBean.getData() != null) {
                    mEntranceInfoBean = resultBean.getData();
                    mEntranceInfoBean.setEntranceId(entrance_id);
                    if (mOnEntranceAdListener != null) {
                        mOnEntranceAdListener.onLoaded();
                    }
                    showAdDialog();
                } else {
                    if (mOnEntranceAdListener != null) {
                        mOnEntranceAdListener.onLoadError(resultBean.getCode(), resultBean.getMsg());
                    }
                }
            }
        });
    }


}
