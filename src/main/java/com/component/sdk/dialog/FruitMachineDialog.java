/*
 * Shows the fruit-machine result popups on top of a web page: pass, pass failed, strength reward,
 * doubled strength, revive and a pass with no award. Each popup reports the user's choice back to
 * the page by running JavaScript in the ComponentAdWebview. Each public show method except
 * showPowerDoubleSuccess stores the activity, web view, model and the two callback names fn1 and
 * fn2 in fields. It then builds a dialog from a layout through createDialog and wires buttons that
 * dismiss it and either call a page function directly or first play an interstitial or rewarded
 * video ad. showPowerDoubleSuccess only reads the fields an earlier show call stored, so it must
 * follow one of them. Every popup also tries to fill its ad container with a native ad and starts
 * the light rotation animation.
 */
package com.component.sdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.component.sdk.R;
import com.component.sdk.data.entity.FruitMachineModel;
import com.component.sdk.utils.GatherVideoAdUtils;
import com.component.sdk.webview.ComponentAdWebview;
import com.torrivio.sdk.TorriVioService;
import com.torrivio.sdk.style.ad.DInterstitialAd;
import com.torrivio.sdk.style.listeners.OnAdEventListener;

/**
 * description: 水果机弹窗管理类
 */
public class FruitMachineDialog extends BaseDialog {

    /**
     * These fields are overwritten by every public show method that gets a live activity and a
     * non-null model, and they are read later by click handlers and ad callbacks, so those always
     * act on the values from the latest such call.
     */
    private Activity mActivity;
    private ComponentAdWebview mComAdWebview;
    private FruitMachineModel mInfoModel;

    private View mDialogView;

    /**
     * mFn1 is run with a boolean argument in receivePower and with none in loadFn1; mFn2 is always
     * run with no argument, after next, restart or the interstitial ends.
     */
    private String mFn1, mFn2;

    /**
     * Runs the page function named by mFn1 through loadJSFunction; any exception, including the
     * NullPointerException from a null web view, is caught and dropped so the click handler still
     * completes.
     */
    private void loadFn1() {
        try {
            mComAdWebview.loadJSFunction(mFn1);
        } catch (Exception e) {
        }
    }

    /**
     * Same as loadFn1 but for mFn2, which every non-reward exit of these popups ends in.
     */
    private void loadFn2() {
        try {
            mComAdWebview.loadJSFunction(mFn2);
        } catch (Exception e) {
        }
    }

    /**
     * Reports the strength result to the page; on the doubled path the doubled popup is built
     * first and the script is sent right after it.
     */
    private void receivePower(boolean isDouble) {
        if (isDouble) {
            showPowerDoubleSuccess();
        }

        try {
            // Builds a script URL such as "javascript:f(true)" when mFn1 is "f" and isDouble is
            // true, since Java's string concatenation writes the boolean as true or false.
            String script = "javascript:" + mFn1 + "(" + isDouble + ")";
            Log.e("ComponentSDK", "loadJSFunction---> function: " + script);
            mComAdWebview.loadUrl(script);
        } catch (Exception e) {
        }
    }

    /**
     * Adds a 300-wide native ad to the container only when the popup ad config has a non-empty
     * advert id and its show flag is set, otherwise the container is left as inflated; no listener
     * is passed, so none of these popups reacts to the ad's outcome.
     */
    private void showGatherNativeAd(FrameLayout adContainer) {
        String advertId = mInfoModel.getPopupAdConfig().getAdvertId();
        if (TextUtils.isEmpty(advertId)) return;
        if (!mInfoModel.getPopupAdConfig().isShowFlag()) return;

        TorriVioService.nativeAd(advertId)
                .setAdSize(300, 0)
                .setBindDislike(true)
                .showAd(mActivity, adContainer, null);
    }

    /**
     * 显示激励视频广告
     */
    private void showGatherVideoAd() {
        // With no advert id or with the show flag off, the doubled reward is granted at once
        // without any video.
        if (TextUtils.isEmpty(mInfoModel.getAdvanceConfig().getAdvertId())) {
            receivePower(true);
            return;
        }
        if (!mInfoModel.getAdvanceConfig().isShowFlag()) {
            receivePower(true);
            return;
        }
        // The loading overlay is cleared by whichever comes first, the video showing or the video
        // closing.
        showLoading("视频加载中...", mActivity, false);
        GatherVideoAdUtils.showGatherVideoAd(mActivity, mInfoModel.getAdvanceConfig().getAdvertId(), new GatherVideoAdUtils.OnLookVideoAdListener() {
            @Override
            public void onVideoAdClose(boolean rewardVerify) {
                dismissLoading();
                // The doubled reward is reported on close whatever rewardVerify says.
                receivePower(true);
            }

            @Override
            public void onVideoAdShow() {
                dismissLoading();
            }
        });
    }

    /**
     * 展示插屏广告
     */
    private void showInterstitialAd() {
        // Every branch ends in loadFn2: it runs at once when there is no model, no advance config,
        // the flag is off or the id is empty, and otherwise after the interstitial fails to load,
        // fails to render or is closed.
        if (mInfoModel != null && mInfoModel.getAdvanceConfig() != null && mInfoModel.getAdvanceConfig().isShowFlag()) {
            String advertId = mInfoModel.getAdvanceConfig().getAdvertId();
            if (TextUtils.isEmpty(advertId)) {
                loadFn2();
                return;
            }

            ((DInterstitialAd) TorriVioService.interstitialAd(advertId).setAdSize(300, 0)).showAd(mActivity, new OnAdEventListener() {
                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdShowLoadFail(int code, String error) {
                    loadFn2();
                }

                @Override
                public void onAdShowLoaded() {
                }

                @Override
                public void onAdClose() {
                    loadFn2();
                }

                @Override
                public void onRenderSuccess(View adView) {
                }

                @Override
                public void onRenderFail(int code, String error) {
                    loadFn2();
                }

                @Override
                public void onAdClick() {
                }
            });
        } else {
            loadFn2();
        }
    }

    /**
     * Pass popup that shows the coins won as "+N", where N is the model's coin count, and whose
     * next button dismisses and calls mFn2. If the activity is gone or the model is null it
     * returns before touching the fields, which then keep their earlier values.
     */
    public void showPassSuccess(Activity activity, ComponentAdWebview comAdWebview, FruitMachineModel infoModel, String fn1, String fn2) {
        if (activity == null || activity.isFinishing()
                || activity.isDestroyed()) return;

        if (infoModel == null) {
            return;
        }
        mActivity = activity;
        mComAdWebview = comAdWebview;
        mInfoModel = infoModel;
        mFn1 = fn1;
        mFn2 = fn2;

        mDialogView = createDialog(activity, R.layout.dialog_cpt_fm_pass_success_layout);
        mDialog.show();

        TextView tv_next = mDialogView.findViewById(R.id.tv_next);
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                loadFn2();
            }
        });

        TextView tv_award_count = mDialogView.findViewById(R.id.tv_award_count);
        tv_award_count.setText("+" + infoModel.getCoins());
        showGatherNativeAd(mDialogView.findViewById(R.id.adContainer));
        showRotateAnim(mDialogView.findViewById(R.id.img_light));
    }

    /**
     * Strength popup with two exits: next reports a single reward through receivePower(false),
     * while the double area dismisses and goes through showGatherVideoAd, which ends in
     * receivePower(true) and the doubled popup.
     */
    public void showPowerSuccess(Activity activity, ComponentAdWebview comAdWebview, FruitMachineModel infoModel, String fn1, String fn2) {
        if (activity == null || activity.isFinishing()
                || activity.isDestroyed()) return;

        if (infoModel == null) {
            return;
        }
        mActivity = activity;
        mComAdWebview = comAdWebview;
        mInfoModel = infoModel;
        mFn1 = fn1;
        mFn2 = fn2;

        mDialogView = createDialog(activity, R.layout.dialog_cpt_fm_power_success_layout);
        mDialog.show();

        TextView tv_next = mDialogView.findViewById(R.id.tv_next);
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                receivePower(false);
            }
        });

        RelativeLayout rl_power_double = mDialogView.findViewById(R.id.rl_power_double);
        rl_power_double.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                showGatherVideoAd();
            }
        });

        TextView tv_award_count = mDialogView.findViewById(R.id.tv_award_count);
        tv_award_count.setText("+" + infoModel.getStrengthVal());
        showGatherNativeAd(mDialogView.findViewById(R.id.adContainer));
        showRotateAnim(mDialogView.findViewById(R.id.img_light));
        // Pulses the double badge between scale 1 and 1.2.
        showScaleAnim(mDialogView.findViewById(R.id.img_pop_double), 1f, 1.2F);
    }

    /**
     * Re-inflates the strength layout to show twice the stored strength value, for example 15
     * shows "+30", using the activity and model left by the last show call.
     */
    public void showPowerDoubleSuccess() {
        if (mActivity == null || mActivity.isFinishing()
                || mActivity.isDestroyed()) return;

        mDialogView = createDialog(mActivity, R.layout.dialog_cpt_fm_power_success_layout);
        mDialog.show();

        // Next only dismisses here, because receivePower sends the page call itself right after
        // building this popup.
        TextView tv_next = mDialogView.findViewById(R.id.tv_next);
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        RelativeLayout rl_power_double = mDialogView.findViewById(R.id.rl_power_double);
        // Hidden so a reward that is already doubled cannot be doubled again.
        rl_power_double.setVisibility(View.GONE);

        TextView tv_award_count = mDialogView.findViewById(R.id.tv_award_count);
        tv_award_count.setText("+" + mInfoModel.getStrengthVal() * 2);
        showGatherNativeAd(mDialogView.findViewById(R.id.adContainer));
        showRotateAnim(mDialogView.findViewById(R.id.img_light));
        showScaleAnim(mDialogView.findViewById(R.id.img_pop_double));
    }

    /**
     * Fail popup: restart dismisses and goes through showInterstitialAd, which always ends in
     * mFn2.
     */
    public void showPassFail(Activity activity, ComponentAdWebview comAdWebview, FruitMachineModel infoModel, String fn1, String fn2) {
        if (activity == null || activity.isFinishing()
                || activity.isDestroyed()) return;

        if (infoModel == null) {
            return;
        }
        mActivity = activity;
        mComAdWebview = comAdWebview;
        mInfoModel = infoModel;
        mFn1 = fn1;
        mFn2 = fn2;

        mDialogView = createDialog(activity, R.layout.dialog_cpt_fm_pass_failed_layout);
        mDialog.show();

        TextView tv_restart = mDialogView.findViewById(R.id.tv_restart);
        tv_restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                showInterstitialAd();
            }
        });

        LinearLayout ll_video = mDialogView.findViewById(R.id.ll_video);
        // The revive row appears only when revives remain and the type is not 1: 2 remaining with
        // type 0 shows "今日还可复活2次", while 0 remaining or type 1 hides the row.
        if (mInfoModel.getRemainTimes() <= 0 || mInfoModel.getType() == 1) {
            ll_video.setVisibility(View.GONE);
        } else {
            ll_video.setVisibility(View.VISIBLE);

            TextView tv_video = mDialogView.findViewById(R.id.tv_video);
            tv_video.setText("今日还可复活" + mInfoModel.getRemainTimes() + "次");
            tv_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    // Revive runs mFn1 with no argument, unlike receivePower, which passes a
                    // boolean to the same function name.
                    loadFn1();
                }
            });
        }
        showGatherNativeAd(mDialogView.findViewById(R.id.adContainer));
        showRotateAnim(mDialogView.findViewById(R.id.img_light));
    }

    /**
     * Revive popup with a single next button that dismisses and calls mFn2.
     */
    public void showResurrection(Activity activity, ComponentAdWebview comAdWebview, FruitMachineModel infoModel, String fn1, String fn2) {
        if (activity == null || activity.isFinishing()
                || activity.isDestroyed()) return;

        if (infoModel == null) {
            return;
        }
        mActivity = activity;
        mComAdWebview = comAdWebview;
        mInfoModel = infoModel;
        mFn1 = fn1;
        mFn2 = fn2;

        mDialogView = createDialog(activity, R.layout.dialog_cpt_fm_revive_layout);
        mDialog.show();

        TextView tv_next = mDialogView.findViewById(R.id.tv_next);
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                loadFn2();
            }
        });
        showGatherNativeAd(mDialogView.findViewById(R.id.adContainer));
        showRotateAnim(mDialogView.findViewById(R.id.img_light));
    }

    /**
     * Reuses the pass layout but shows the empty-award text and hides the award row; the coin
     * count is still written into tv_award_count even though its row is hidden.
     */
    public void showTestSuccess(Activity activity, ComponentAdWebview comAdWebview, FruitMachineModel infoModel, String fn1, String fn2) {
        if (activity == null || activity.isFinishing()
                || activity.isDestroyed()) return;

        if (infoModel == null) {
            return;
        }
        mActivity = activity;
        mComAdWebview = comAdWebview;
        mInfoModel = infoModel;
        mFn1 = fn1;
        mFn2 = fn2;

        mDialogView = createDialog(activity, R.layout.dialog_cpt_fm_pass_success_layout);
        mDialog.show();

        TextView tv_next = mDialogView.findViewById(R.id.tv_next);
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                loadFn2();
            }
        });


        TextView tv_award_empty = mDialogView.findViewById(R.id.tv_award_empty);
        tv_award_empty.setVisibility(View.VISIBLE);

        LinearLayout ll_award = mDialogView.findViewById(R.id.ll_award);
        ll_award.setVisibility(View.GONE);

        TextView tv_award_count = mDialogView.findViewById(R.id.tv_award_count);
        tv_award_count.setText("+" + infoModel.getCoins());
        showGatherNativeAd(mDialogView.findViewById(R.id.adContainer));
        showRotateAnim(mDialogView.findViewById(R.id.img_light));
    }

}
