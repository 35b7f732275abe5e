/*
 * Shows a non-cancelable daily check-in dialog and, once the user chooses to watch a video, runs a
 * saved JavaScript function in a ComWebview when the ad flow ends. show checks the activity and
 * the model, stores them, shows the dialog and posts bindView to the main thread. bindView fills
 * in the coin text and the sign-type styling and wires the cancel and video buttons. The video
 * button dismisses the dialog, shows a loading indicator and calls showGatherVideoAd, which
 * fetches the ad's source list and picks a full-screen or reward video from the style of the first
 * source. Ad errors, load failures, closes and the missing-config fallbacks call the save
 * function; an unsupported style only logs and hides loading.
 */
package com.component.sdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.theone.webview.ComWebview;
import com.component.sdk.R;
import com.component.sdk.data.entity.DailyCardInfoModel;
import com.component.sdk.utils.LogUtils;
import com.torrivio.sdk.TorriVioService;
import com.torrivio.sdk.data.config.ConfigOperation;
import com.torrivio.sdk.data.config.OnGetAdConfigListener;
import com.torrivio.sdk.data.entity.SourceBean;
import com.torrivio.sdk.style.listeners.OnVideoAdListener;

import java.util.List;

public class DailyCardDialog extends BaseDialog{

    /**
     * This class's own dialog reference, assigned in show and used by both buttons to dismiss the
     * dialog.
     */
    private AlertDialog mDialog;
    private Activity mActivity;
    private DailyCardInfoModel mInfoModel;
    private View mDialogView;
    //定义handler
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private ComWebview mComWebview;
    /**
     * Name of the JavaScript function passed to loadJSFunction when the video flow finishes.
     */
    private String mSaveFn;

    /**
     * Must run after show has inflated mDialogView and set mInfoModel, which the posted call
     * ensures.
     */
    private void bindView() {
        TextView mClockGold = mDialogView.findViewById(R.id.clock_in_gold);
        // For example, 20 coins gives "+20金币".
        mClockGold.setText("+" + mInfoModel.getCoins() + "金币");
        LinearLayout ll = mDialogView.findViewById(R.id.ll);
        TextView mTextView = mDialogView.findViewById(R.id.clock_in_tx);
        // Sign types 1, 2 and 3 each set their own label and background; any other value leaves
        // the layout's defaults.
        int signType = mInfoModel.getSignType();
        switch (signType) {
            case 1: {
                mTextView.setText("看视频连续打卡翻倍");
                ll.setBackgroundResource(R.drawable.clock_in_continu_bg);
                break;
            }
            case 2: {
                mTextView.setText("看视频补打卡");
                ll.setBackgroundResource(R.drawable.clock_in_supplement_bg);
                break;
            }
            case 3: {
                mTextView.setText("看视频打卡翻倍");
                ll.setBackgroundResource(R.drawable.clock_in_reward_bg);
                break;
            }
        }

        ImageView mClockCancel = mDialogView.findViewById(R.id.clock_in_cancel);
        // Cancel only dismisses the dialog; it does not call the save function.
        mClockCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
        
        LinearLayout video_click = mDialogView.findViewById(R.id.video_click);
        // Made visible here whatever its visibility is in the layout.
        video_click.setVisibility(View.VISIBLE);
        video_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mDialog != null) {
                    mDialog.dismiss();
                }
                // Loading is shown before the ad lookup begins; the ad branches below hide it
                // again.
                showLoading("视频加载中...",mActivity,true);
                showGatherVideoAd();
            }
        });

    }

    private void showGatherVideoAd() {
        if (mInfoModel==null)
            return;

        if (!mInfoModel.getAdvanceConfig().isShowFlag()){
            // 开关没有打开，直接当作关闭广告处理。
            dismissLoading();
            mComWebview.loadJSFunction(mSaveFn);
            return;
        }

        String mAdvertId = mInfoModel.getAdvanceConfig().getAdvertId();
        // 没有配置广告id时，直接执行js
        if (TextUtils.isEmpty(mAdvertId)) {
            dismissLoading();
            if (mComWebview!=null)
                mComWebview.loadJSFunction(mSaveFn);
            return;
        }

        // Looks up the ad sources for the id through a listener. The dialog is already dismissed
        // by now, so from here only the loading indicator and the webview are touched.
        ConfigOperation.getSourceList(mAdvertId, new OnGetAdConfigListener() {
            @Override
            public void onGetAdConfig(List<SourceBean> sourceBeanList) {

                if (sourceBeanList == null || sourceBeanList.isEmpty()) {
                    // 没有广告源时，直接执行js
                    dismissLoading();
                    if (mComWebview!=null)
                        mComWebview.loadJSFunction(mSaveFn);
                    return;
                }
                // 按第一个广告源的样式展示
                SourceBean sourceBean = sourceBeanList.get(0);
                // Only "fullscreenvideo" and "rewardvideo" are handled. Any other style logs an
                // error and hides loading without calling the save function.
                if (TextUtils.equals(sourceBean.getStyle(), "fullscreenvideo")) {
                    showFullScreenVideo();
                } else if (TextUtils.equals(sourceBean.getStyle(), "rewardvideo")) {
                    showRewardVideo();
                }else {
                    LogUtils.LogE("ComponentSDK","广告类型错误，需要是全屏视频或者激励视频");
                    dismissLoading();
                }

            }
        });
    }

    private void showFullScreenVideo() {
        // The ad id is read again from the model rather than from the checked local, so both show
        // methods rely on mInfoModel still holding the same config.
        TorriVioService.fullScreenVideoAd(mInfoModel.getAdvanceConfig().getAdvertId()).showAd(mActivity, new OnVideoAdListener() {
            @Override
            public void onAdShowLoaded() {

            }

            @Override
            public void onVideoError() {
                // Errors and load failures hide loading and still run the save function, so the
                // page is told the flow has ended.
                dismissLoading();
                if (mComWebview!=null)
                    mComWebview.loadJSFunction(mSaveFn);
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onRewardVerify(boolean rewardVerify, String rewardAmount) {

            }

            @Override
            public void onAdShow() {
                // Loading is hidden once the ad is on screen; the close callback then runs the
                // save function without touching loading.
                dismissLoading();
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClose() {
                if (mComWebview!=null)
                    mComWebview.loadJSFunction(mSaveFn);

            }

            @Override
            public void onSkippedVideo() {

            }

            @Override
            public void onAdShowLoadFail(int adCode, String adMsg) {
                dismissLoading();
                if (mComWebview!=null)
                    mComWebview.loadJSFunction(mSaveFn);
            }
        });
    }

    private void showRewardVideo() {
        // Uses the same callbacks as showFullScreenVideo, here for a reward video. onRewardVerify
        // is ignored, so the save function runs on close whether or not the reward was verified.
        TorriVioService.rewardVideoAd(mInfoModel.getAdvanceConfig().getAdvertId()).showAd(mActivity, new OnVideoAdListener() {
            @Override
            public void onAdShowLoaded() {

            }

            @Override
            public void onVideoError() {
                dismissLoading();
                if (mComWebview!=null)
                    mComWebview.loadJSFunction(mSaveFn);
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onRewardVerify(boolean rewardVerify, String rewardAmount) {

            }

            @Override
            public void onAdShow() {
                dismissLoading();
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClose() {
                if (mComWebview!=null)
                    mComWebview.loadJSFunction(mSaveFn);
            }

            @Override
            public void onSkippedVideo() {

            }

            @Override
            public void onAdShowLoadFail(int adCode, String adMsg) {
                dismissLoading();
                if (mComWebview!=null)
                    mComWebview.loadJSFunction(mSaveFn);
            }
        });
    }

    public void show(Activity activity, ComWebview comAdWebview, DailyCardInfoModel infoModel,String saveFn) {
        // Returns without showing anything when the activity is missing or finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // A null model is logged and nothing is stored, so any fields from an earlier show call
        // stay as they were.
        if (infoModel == null) {
            LogUtils.showLogE("ComponentSDK", "infoModel ==null");
            return;
        }

        mInfoModel = infoModel;
        mActivity = activity;
        mComWebview = comAdWebview;
        mSaveFn = saveFn;
        // Back presses and outside touches cannot close the dialog; the cancel and video buttons
        // dismiss it.
        mDialog = new AlertDialog.Builder(activity).setView(mDialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_daily_card_layout, null)).create();
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.show();
        // bindView is queued to run on the main thread after show has shown the dialog.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
               bindView();
            }
        });
    }

}
