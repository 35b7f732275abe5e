/*
 * Shows a non-cancelable gold reward dialog that offers either a normal reward or a doubled one,
 * and reports the choice to a ComponentAdWebview by running one of two JavaScript function names.
 * show stores the inputs, shows the dialog and fills in the reward count. It then requests a
 * native ad, wires both reward buttons, starts the background animations and runs a three-second
 * countdown that reveals a close button. The normal button and the close button call
 * receiveAward(false). The double button dismisses the dialog and goes through showGatherVideoAd,
 * which calls receiveAward(true) when the video closes or when playback is switched off.
 */
package com.component.sdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.component.sdk.R;
import com.component.sdk.data.entity.EatWaterModel;
import com.component.sdk.utils.GatherVideoAdUtils;
import com.component.sdk.webview.ComponentAdWebview;
import com.torrivio.sdk.TorriVioService;
import com.torrivio.sdk.style.listeners.OnAdEventListener;

/**
 * 喝水领金币弹框
 */
public class EatWaterDialog extends BaseDialog {
    private Activity mActivity;
    private ComponentAdWebview mComAdWebview;
    private EatWaterModel mInfoModel;
    private String mDoubleFn;
    private String mReceiveFn;
    private AlertDialog mDialog;
    private View mDialogView;
    /**
     * Normal-reward button. The native ad callbacks make it visible, so it is kept as a field.
     */
    private TextView tv_receive_award;

    /**
     * Stops the rotate and scale animations and the countdown first, then loads a script with no
     * arguments. For example, true with a double function named doubleFn gives
     * "javascript:doubleFn()". Exceptions from loadUrl are swallowed.
     */
    private void receiveAward(boolean isDouble) {
        // 关闭动画和倒计时
        stopRotateAnim();
        stopScaleAnim();
        stopTimer();
        String function = "javascript:" + (isDouble ? mDoubleFn : mReceiveFn) + "()";
        Log.e("ComponentSDK", "loadJSFunction---> function: " + function);
        try {
            mComAdWebview.loadUrl(function);
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns before registering any callback when the popup ad id is empty or the flag is off, so
     * the normal button then keeps its layout visibility. mInfoModel is not null-checked here;
     * show returns before reaching this for a null model.
     */
    private void showGatherNativeAd(FrameLayout ad_container) {
        String advertId = mInfoModel.getPopupAdConfig().getAdvertId();
        if (TextUtils.isEmpty(advertId))
            return;

        if (!mInfoModel.getPopupAdConfig().isShowFlag())
            return;

        float dp = 300;
        // Requests a native ad 300 dp wide with a height of 0.
        TorriVioService.nativeAd(advertId).setAdSize(dp, 0).setBindDislike(true).showAd(mActivity, ad_container, new OnAdEventListener() {
            @Override
            public void onAdShowLoaded() {

            }

            @Override
            public void onAdShow() {
                // A show, a load failure and a render failure each reveal the normal button.
                tv_receive_award.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdShowLoadFail(int adCode, String adMsg) {
                tv_receive_award.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRenderSuccess(View adView) {

            }

            @Override
            public void onRenderFail(int adCode, String adMsg) {
                tv_receive_award.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * When playback is switched off, the doubled reward is granted without playing an ad.
     */
    private void showGatherVideoAd() {
        // Without an activity or a model, nothing happens and no reward is reported.
        if (mActivity == null)
            return;
        if (mInfoModel == null)
            return;

        if (!mInfoModel.getAdvanceConfig().isShowFlag()) {
            // 播放开关没有打开，不播放广告
            receiveAward(true);
            return;
        }

        showLoading("视频加载中...", mActivity, false);

        String advertId = mInfoModel.getAdvanceConfig().getAdvertId();
        GatherVideoAdUtils.showGatherVideoAd(mActivity, advertId, new GatherVideoAdUtils.OnLookVideoAdListener() {
            @Override
            public void onVideoAdClose(boolean isPlayFinish) {
                // The doubled reward is reported on close whether or not isPlayFinish is true.
                dismissLoading();
                receiveAward(true);
            }

            @Override
            public void onVideoAdShow() {
                dismissLoading();
            }
        });

    }

    public void show(Activity activity, ComponentAdWebview comAdWebview, EatWaterModel infoModel, String doublefn,
                     String receivefn) {
        // A null model returns before any field is set, so no dialog is created.
        if (infoModel == null)
            return;

        mActivity = activity;
        mComAdWebview = comAdWebview;
        mInfoModel = infoModel;
        mDoubleFn = doublefn;
        mReceiveFn = receivefn;
        mDialog = new AlertDialog.Builder(activity).setView(mDialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_gold_double_layout, null)).create();
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.show();

        tv_receive_award = mDialogView.findViewById(R.id.tv_receive_award);
        TextView tvAwardCount = mDialogView.findViewById(R.id.tv_award_count);
        // Shows the raw reward number, so 100 displays as "100".
        tvAwardCount.setText(String.valueOf(mInfoModel.getRewardNumber()));

        showGatherNativeAd(mDialogView.findViewById(R.id.ad_container));

        //双倍奖励
        TextView mDouble = mDialogView.findViewById(R.id.tv_double_receive);
        mDouble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                // The dialog is dismissed before the video flow starts, so the loading indicator
                // and the video appear without it.
                showGatherVideoAd();

            }
        });

        // 普通奖励
        TextView mCommon = mDialogView.findViewById(R.id.tv_receive_award);
        // This is the same view as tv_receive_award, so it is the button the native ad callbacks
        // reveal.
        mCommon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                receiveAward(false);
            }
        });

        // 倒计时文字和关闭按钮
        final TextView tv_cancel_time = mDialogView.findViewById(R.id.tv_cancel_time);
        final ImageView img_cancel = mDialogView.findViewById(R.id.img_cancel);

        // 需要展示的动画
        ImageView img_dialog_bg_light = mDialogView.findViewById(R.id.img_dialog_bg_light);
        showRotateAnim(img_dialog_bg_light);
        ImageView img_double_pop_bg = mDialogView.findViewById(R.id.img_double_pop);
        showScaleAnim(img_double_pop_bg);

        // A 3000 ms countdown: 1400 ms left shows 1 and 1600 ms left shows 2.
        showCountDown(3 * 1000, new CountDownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // 倒计时
                try {
                    int seconds = Math.round(millisUntilFinished / 1000f);
                    tv_cancel_time.setText(String.format("%d", seconds));
                } catch (Exception ignored) {
                }

            }

            @Override
            public void onFinish() {
                // 显示关闭按钮.
                try {
                    // The close button gets its click handler only when the countdown finishes;
                    // closing reports the normal reward.
                    tv_cancel_time.setVisibility(View.GONE);
                    img_cancel.setVisibility(View.VISIBLE);
                    img_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            receiveAward(false);
                        }
                    });
                } catch (Exception ignored) {
                }

            }
        });
    }
}
