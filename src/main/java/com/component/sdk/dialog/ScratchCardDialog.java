/*
 * Runs a scratch-card reward flow as a chain of dialogs that share the activity, webview, model
 * and the current dialog and timer. showAwardReceive must be called first, because it stores the
 * fields that every later step reads. Claiming leads to showGatherVideoAd. When the video closes
 * or fails, or when no video is configured, the page's JavaScript function is called and
 * showAwardDoubleResult follows. Closing either reward dialog leads to showRedPacket. That method
 * shows either an interstitial ad or a small dialog with a countdown, and every exit from it ends
 * by finishing the activity with RESULT_OK.
 */
package com.component.sdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.theone.webview.ComWebview;
import com.component.sdk.R;
import com.component.sdk.data.entity.ScratchCardInfoModel;
import com.component.sdk.utils.FilterUtils;
import com.component.sdk.utils.LogUtils;
import com.torrivio.sdk.TorriVioService;
import com.torrivio.sdk.data.config.ConfigOperation;
import com.torrivio.sdk.data.config.OnGetAdConfigListener;
import com.torrivio.sdk.data.entity.SourceBean;
import com.torrivio.sdk.style.ad.DInterstitialAd;
import com.torrivio.sdk.style.listeners.OnAdEventListener;
import com.torrivio.sdk.style.listeners.OnVideoAdListener;
import com.ixmebex.analytics.TheoneclickAgent;

import java.util.List;

/**
 * description: 刮刮卡弹窗
 */
public class ScratchCardDialog extends BaseDialog {

    /**
     * Root view of the dialog shown most recently; each show method reassigns it so that the
     * findViewById calls that follow look inside the new layout.
     */
    private View mDialogView;
    /**
     * Host activity used to build dialogs, log analytics, show ads and finish; only
     * showAwardReceive sets it, so the other public methods need that call to have run first.
     */
    private Activity mActivity;
    /**
     * Webview on which receiveDoubleAward loads the JavaScript callback.
     */
    private ComWebview mComWebview;
    /**
     * The one countdown for the current dialog; showCountDown cancels the previous one before
     * replacing it, and dismissDialog cancels it.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Source of the card count, the coin amount, the award type and scraped count, and the four ad
     * settings (prize, award, double punch and replacement) that decide which ads appear.
     */
    private ScratchCardInfoModel mInfoModel;
    /**
     * mReceiveFn is the page function name that receiveDoubleAward calls with the doubling flag.
     */
    private String mReceiveFn, mCloseCallBackFn;

    /**
     * Returns after logging when the model is null, before any field is stored, so no dialog
     * appears and later calls still see the previous state.
     */
    public void showAwardReceive(Activity activity, ComWebview comWebview, ScratchCardInfoModel infoModel, String fn, String callbackFn) {
        if (infoModel == null) {
            LogUtils.showLogE("ComponentSDK", "infoModel == null");
            return;
        }
        mActivity = activity;
        mComWebview = comWebview;
        mInfoModel = infoModel;
        mReceiveFn = fn;
        mCloseCallBackFn = callbackFn;

        // mDialogView is assigned inside the builder call, so every lookup below reads views from
        // this inflated layout.
        mDialog = new AlertDialog.Builder(activity).setView(mDialogView =
                LayoutInflater.from(activity).inflate(R.layout.dialog_scratch_card0_layout, null)).create();
        // Back and outside touches can't close the dialog; only its buttons can, and they choose
        // the next step of the flow.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        // A transparent window background leaves only the inflated layout's own drawing visible.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.show();

        //刮刮乐数量
        TextView tv_count = mDialogView.findViewById(R.id.tv_count);
        tv_count.setText("恭喜刮中" + mInfoModel.getCount() + "个相同图案");

        //刮刮乐奖励
        String unit;
        TextView tv_award_count = mDialogView.findViewById(R.id.tv_award_count);
        TextView tv_award_unit = mDialogView.findViewById(R.id.tv_award_unit);
        // A money award (type 2) shows the raw coins value, e.g. 0.3 gives "+0.3"; any other type
        // casts to int, which truncates, e.g. 200.0 gives "+200".
        if (mInfoModel.getAwardType() == 2) {
            unit = "元";
            tv_award_count.setText("+" + mInfoModel.getCoins());
        } else {
            unit = "金币";
            int awardCount = (int) mInfoModel.getCoins();
            tv_award_count.setText("+" + awardCount);
        }
        tv_award_unit.setText(unit);

        //立即领取按钮
        TextView tv_receive_award = mDialogView.findViewById(R.id.tv_receive_award);
        tv_receive_award.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is picked by the first match: doubling allowed, then exactly 200
                // coins, then award type 2; an amount such as 300 coins of type 1 matches none and
                // logs nothing.
                if (isAllowDouble()) {
                    TheoneclickAgent.onEvent(mActivity.getApplication(), "ggk_double_pop_get");
                } else if (mInfoModel.getCoins() == 200) {
                    TheoneclickAgent.onEvent(mActivity.getApplication(), "ggk_200coin_pop_get");
                } else if (mInfoModel.getAwardType() == 2) {
                    TheoneclickAgent.onEvent(mActivity.getApplication(), "ggk_0.3yuan_pop_get");
                }
                // The dialog is dismissed before the video flow so that its countdown and
                // animations stop first.
                dismissDialog();
                showGatherVideoAd();
            }
        });

        //倒计时关闭按钮
        TextView tv_count_timer_close = mDialogView.findViewById(R.id.tv_count_timer_close);

        //广告容器
        FrameLayout adContainer = mDialogView.findViewById(R.id.adContainer);
        // The ad appears only when the award settings switch is on and the ad id is non-empty;
        // otherwise the container stays empty.
        showAwardNativeAd(adContainer);

        //显示3s倒计时
        showCountDown(3000, new CountDownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                //显示倒计时秒数
                tv_count_timer_close.setText(String.format("%ds", Math.round(millisUntilFinished / 1000f)));
            }

            @Override
            public void onFinish() {
                //显示关闭按钮
                tv_count_timer_close.setText("×");
                tv_count_timer_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isAllowDouble()) {
                            TheoneclickAgent.onEvent(mActivity.getApplication(), "ggk_double_pop_close");
                        } else if (mInfoModel.getCoins() == 200) {
                            TheoneclickAgent.onEvent(mActivity.getApplication(), "ggk_200coin_pop_close");
                        } else if (mInfoModel.getAwardType() == 2) {
                            TheoneclickAgent.onEvent(mActivity.getApplication(), "ggk_0.3yuan_pop_close");
                        }
                        dismissDialog();
                        // Closing without claiming skips both the video and the JavaScript
                        // callback and goes straight to the next step.
                        showRedPacket();  //关闭 显示小红包弹窗
                    }
                });
            }
        });

        //是否显示双倍奖励
        ImageView img_dialog_double = mDialogView.findViewById(R.id.img_dialog_double);
        // INVISIBLE rather than GONE keeps the badge's space in the layout, so the layout doesn't
        // shift between the two cases.
        if (isAllowDouble()) {
            tv_receive_award.setText("奖励翻倍");
            img_dialog_double.setVisibility(View.VISIBLE);
            showScaleAnim(img_dialog_double);
        } else {
            tv_receive_award.setText("看视频领奖");
            img_dialog_double.setVisibility(View.INVISIBLE);
        }

        //金币光效 旋转动画
        showRotateAnim(mDialogView.findViewById(R.id.img_gold0_light));

        // The visit event uses the same three-way selection as the click and close events, so each
        // case can be counted from shown through to clicked.
        if (isAllowDouble()) {
            TheoneclickAgent.onEvent(mActivity.getApplication(), "ggk_double_pop_visit");
        } else if (mInfoModel.getCoins() == 200) {
            TheoneclickAgent.onEvent(mActivity.getApplication(), "ggk_200coin_pop_visit");
        } else if (mInfoModel.getAwardType() == 2) {
            TheoneclickAgent.onEvent(mActivity.getApplication(), "ggk_0.3yuan_pop_visit");
        }
    }

    //领取奖励 弹窗
    public void showAwardDoubleResult() {
        // This reassigns mDialog and mDialogView, so the claim dialog must already be dismissed;
        // every caller in this class runs after dismissDialog.
        mDialog = new AlertDialog.Builder(mActivity).setView(mDialogView =
                LayoutInflater.from(mActivity).inflate(R.layout.dialog_scratch_card1_layout, null)).create();
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.show();

        TextView tvAwardResult = mDialogView.findViewById(R.id.tv_award_result);
        // The success visit event is logged only when doubling is allowed.
        if (isAllowDouble()) {
            tvAwardResult.setText("恭喜翻倍成功");
            TheoneclickAgent.onEvent(mActivity.getApplication(), "ggk_double_pop_success_visit");
        } else {
            tvAwardResult.setText("领取奖励成功");
        }

        //刮刮乐奖励
        TextView tv_award_count = mDialogView.findViewById(R.id.tv_award_count);
        TextView tv_award_unit = mDialogView.findViewById(R.id.tv_award_unit);
        String unit;
        if (mInfoModel.getAwardType() == 2) {
            unit = "元";
            tv_award_count.setText("+" + mInfoModel.getCoins());
        } else {
            unit = "金币";
            int awardCount = (int) mInfoModel.getCoins();
            // Only coin awards show doubled, e.g. 50 coins shows "+100"; money awards show
            // unchanged. The page receives only the boolean from receiveDoubleAward, not this
            // number.
            if (isAllowDouble()) awardCount += awardCount;
            tv_award_count.setText("+" + awardCount);
        }
        tv_award_unit.setText(unit);

        //立即领取按钮
        TextView tv_receive_award = mDialogView.findViewById(R.id.tv_receive_award);
        tv_receive_award.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons on this dialog log an event and then continue to showRedPacket;
                // they differ only in the event name.
                TheoneclickAgent.onEvent(mActivity.getApplication(), "ggk_double_pop_success_done");

                dismissDialog();
                showRedPacket();
            }
        });

        //关闭按钮
        TextView tv_count_timer_close = mDialogView.findViewById(R.id.tv_count_timer_close);
        tv_count_timer_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TheoneclickAgent.onEvent(mActivity.getApplication(), "ggk_double_pop_success_close");

                dismissDialog();
                showRedPacket();
            }
        });

        //广告容器
        FrameLayout adContainer = mDialogView.findViewById(R.id.adContainer);
        showAwardNativeAd(adContainer);

        //金币光效 旋转动画
        showRotateAnim(mDialogView.findViewById(R.id.img_gold0_light));
    }

    //显示小红包弹窗
    public void showRedPacket() {
        //刮中第2和第4 进行插屏广告
        LogUtils.showLogE("ComponentSDK", "showRedPacket--->  scrapedCount: " + mInfoModel.getScrapedCount());
        // When the scraped count is 2 or 4, the small dialog is skipped and the interstitial path
        // runs, which ends by finishing the activity. Any other count builds the dialog below.
        if (mInfoModel.getScrapedCount() == 2 || mInfoModel.getScrapedCount() == 4) {
            showInterstitialAd();
            return;
        }

        //小红包弹窗
        mDialog = new AlertDialog.Builder(mActivity).setView(mDialogView =
                LayoutInflater.from(mActivity).inflate(R.layout.dialog_scratch_card2_layout, null)).create();
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.show();

        ImageView img_dialog_close = mDialogView.findViewById(R.id.img_dialog_close);
        ImageView img_detail_btn = mDialogView.findViewById(R.id.img_detail_btn);
        TextView tv_counter_down = mDialogView.findViewById(R.id.tv_counter_down);
        FrameLayout adContainer = mDialogView.findViewById(R.id.adContainer);
        LinearLayout ll_counter_time = mDialogView.findViewById(R.id.ll_counter_time);

        //显示图文广告
        showRedPacketNativeAd(adContainer);

        //广告详情
        img_detail_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail button hands the ad container to FilterUtils.filterEvent; when its
                // callback fires, the dialog closes and the activity finishes, whatever the click
                // flag says.
                FilterUtils.filterEvent(adContainer, true, new FilterUtils.OnClickFinishListener() {
                    @Override
                    public void onClickFinish(boolean click) {
                        dismissDialog();
                        finishActivity();
                    }
                });
            }
        });

        //显示5s倒计时
        showCountDown(5000, new CountDownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                //显示倒计时秒数
                tv_counter_down.setText(String.format("%d秒", Math.round(millisUntilFinished / 1000f)));
            }

            @Override
            public void onFinish() {
                //显示关闭按钮
                ll_counter_time.setVisibility(View.GONE);
                img_dialog_close.setVisibility(View.VISIBLE);
                img_dialog_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        finishActivity();
                    }
                });
            }
        });

        //旋转动画 显示光效
        ImageView img_dialog_bg_light = mDialogView.findViewById(R.id.img_dialog_bg_light);
        // Two animations run here, rotation on the glow and scaling on the detail button;
        // dismissDialog stops both.
        showRotateAnim(img_dialog_bg_light);

        //缩放动画 显示广告详情
        showScaleAnim(img_detail_btn);
    }

    //是否允许翻倍 false:不允许翻倍 true：允许翻倍
    private boolean isAllowDouble() {
        // With no model, doubling is never allowed. Otherwise it is allowed only when coins are
        // below 200, not equal to 0.3, and the award type isn't 2, e.g. 50 coins of type 1 gives
        // true, while 200 coins or type 2 gives false.
        if (mInfoModel == null) return false;
        return !(mInfoModel.getCoins() >= 200 || mInfoModel.getCoins() == 0.3 || mInfoModel.getAwardType() == 2);
    }

    //刮刮卡 领取奖励 触发js函数
    private void receiveDoubleAward() {
        //触发奖励翻倍回调 javascript:+method+(参数)
        String function = "javascript:" + mReceiveFn + "(" + isAllowDouble() + ")";
        Log.e("ComponentSDK", "loadJSFunction---> function: " + function);
        // Exceptions from loadUrl are swallowed so that showAwardDoubleResult, which callers run
        // next, still appears.
        try {
            mComWebview.loadUrl(function);
        } catch (Exception ignored) {
        }

    }

    //显示激励/全屏 视频广告
    private void showGatherVideoAd() {
        // With no prize switch, or with an empty ad id, the JavaScript callback and the result
        // dialog run at once, with no loading view and no video.
        if (mInfoModel == null) return;
        String adverId = mInfoModel.getPrizeMent().getAdvertId();
        //确定是否展示开关
        if (!mInfoModel.getPrizeMent().isShowFlag()) {
            receiveDoubleAward();
            showAwardDoubleResult();
            return;
        }
        if (TextUtils.isEmpty(adverId)) {
            receiveDoubleAward();
            showAwardDoubleResult();
            return;
        }
        // The loading view is shown only while the ad configuration is fetched, and each branch of
        // the callback dismisses it.
        showLoading("视频加载中...", mActivity, true);
        ConfigOperation.getSourceList(adverId, new OnGetAdConfigListener() {
            @Override
            public void onGetAdConfig(List<SourceBean> sourceList) {
                if (sourceList != null && !sourceList.isEmpty()) {
                    // Only the first source's style is checked: "fullscreenvideo" or "rewardvideo"
                    // picks the matching player.
                    SourceBean sourceBean = sourceList.get(0);
                    if (TextUtils.equals(sourceBean.getStyle(), "fullscreenvideo")) {
                        //显示全屏视频
                        dismissLoading();
                        showFullScreenVideo(adverId);
                    } else if (TextUtils.equals(sourceBean.getStyle(), "rewardvideo")) {
                        //显示激励视频
                        dismissLoading();
                        showRewardVideo(adverId);
                    } else {
                        // For any other style the loading view is closed, and the award is sent
                        // to the page and shown without a video.
                        LogUtils.LogE("ComponentSDK", "广告类型错误，需要是全屏视频或者激励视频");
                        dismissLoading();
                        receiveDoubleAward();
                        showAwardDoubleResult();
                    }
                } else {
                    // A null or empty source list takes the same no-video path as an unknown
                    // style.
                    dismissLoading();
                    receiveDoubleAward();
                    showAwardDoubleResult();
                }
            }
        });
    }

    //显示激励视频
    private void showRewardVideo(String adverId) {
        // A load failure, a video error and closing the ad each call the JavaScript callback and
        // show the result dialog; the skip, verify and complete callbacks do nothing, so the award
        // goes ahead on close whatever they report.
        TorriVioService
                .rewardVideoAd(adverId)
                .showAd(mActivity, new OnVideoAdListener() {
                    @Override
                    public void onAdShowLoaded() {
                    }

                    @Override
                    public void onAdShowLoadFail(int errorCode, String errorMsg) {
                        receiveDoubleAward();
                        showAwardDoubleResult();
                    }

                    @Override
                    public void onVideoError() {
                        receiveDoubleAward();
                        showAwardDoubleResult();
                    }

                    @Override
                    public void onSkippedVideo() {
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, String errorMsg) {
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onAdClick() {
                    }

                    @Override
                    public void onAdClose() {
                        receiveDoubleAward();
                        showAwardDoubleResult();
                    }

                    @Override
                    public void onAdShow() {
                    }
                });
    }

    //显示全屏视频
    private void showFullScreenVideo(String adverId) {
        // Handled the same way as the reward video, but through the full-screen video ad; failure,
        // error and close all continue to the result dialog.
        TorriVioService
                .fullScreenVideoAd(adverId)
                .showAd(mActivity, new OnVideoAdListener() {
                    @Override
                    public void onAdShowLoaded() {
                    }

                    @Override
                    public void onAdShowLoadFail(int errorCode, String errorMsg) {
                        receiveDoubleAward();
                        showAwardDoubleResult();
                    }

                    @Override
                    public void onVideoError() {
                        receiveDoubleAward();
                        showAwardDoubleResult();
                    }

                    @Override
                    public void onSkippedVideo() {
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, String errorMsg) {
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onAdClick() {
                    }

                    @Override
                    public void onAdClose() {
                        receiveDoubleAward();
                        showAwardDoubleResult();
                    }

                    @Override
                    public void onAdShow() {
                    }
                });
    }

    //显示领取奖励弹窗 单图广告
    private void showAwardNativeAd(ViewGroup viewGroup) {
        // Nothing is shown when the award settings switch is off or the id is empty. The ad is
        // requested with setAdSize(320, 0) and no event listener, so the flow doesn't wait on it.
        if (mInfoModel == null) return;
        if (!mInfoModel.getAwardMent().isShowFlag()) return;
        String advertId = mInfoModel.getAwardMent().getAdvertId();
        if (TextUtils.isEmpty(advertId)) return;
        TorriVioService
                .nativeAd(advertId)
                .setAdSize(320, 0)
                .setBindDislike(true)
                .showAd(mActivity, viewGroup, null);
    }

    //显示小红包弹窗 信息流广告
    private void showRedPacketNativeAd(ViewGroup viewGroup) {
        if (mInfoModel == null) return;
        // Shown only when the double-punch switch is on. The ad id is read from the double-punch
        // settings.
        if (!mInfoModel.getDoublePunch().isShowFlag()) return;
        String advertId = mInfoModel.getDoublePunch().getAdvertId();
        if (TextUtils.isEmpty(advertId)) return;
        // Requested at width 300, compared with 320 for the award dialog's ad, again with no
        // listener.
        TorriVioService
                .nativeAd(advertId)
                .setAdSize(300, 0)
                .setBindDislike(true)
                .showAd(mActivity, viewGroup, null);
    }

    //显示小红包继续插屏广告
    private void showInterstitialAd() {
        if (mInfoModel == null) return;
        // This path checks the switch and reads the id from the replacement settings.
        // When either check fails, the activity finishes straight away.
        if (!mInfoModel.getReplacement().isShowFlag()) {
            dismissDialog();
            finishActivity();
            return;
        }
        String adverId = mInfoModel.getReplacement().getAdvertId();
        if (TextUtils.isEmpty(adverId)) {
            dismissDialog();
            finishActivity();
            return;
        }
        ((DInterstitialAd) TorriVioService
                .interstitialAd(adverId)
                .setAdSize(300, 0))
                .showAd(mActivity, new OnAdEventListener() {
                    @Override
                    public void onRenderSuccess(View adView) {
                    }

                    @Override
                    public void onRenderFail(int errorCode, String errorMsg) {
                    }

                    @Override
                    public void onAdShowLoaded() {
                    }

                    @Override
                    public void onAdShowLoadFail(int errorCode, String errorMsg) {
                        dismissDialog();
                        finishActivity();
                    }

                    @Override
                    public void onAdClick() {
                    }

                    @Override
                    public void onAdClose() {
                        dismissDialog();
                        finishActivity();
                    }

                    @Override
                    public void onAdShow() {
                    }
                });
    }

    //计时
    private void showCountDown(int millisInFuture, CountDownListener listener) {
        // The previous timer is cancelled first so that a timer left over from an earlier dialog
        // can't fire onTick or onFinish into views that are gone.
        if (mCountDownTimer != null) mCountDownTimer.cancel();
        // A 200 ms interval gives about five ticks per second; listeners round to whole seconds
        // for display.
        mCountDownTimer = new CountDownTimer(millisInFuture, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtils.showLogD("ComponentSDK", "onTick ---> " + millisUntilFinished);

                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                LogUtils.showLogD("ComponentSDK", "onFinish ---> ");

                // The listener's onFinish runs before stopTimer, so the close controls are set up
                // before the timer state is cleared.
                if (listener != null) {
                    listener.onFinish();
                }
                stopTimer();
            }
        };
        mCountDownTimer.start();
    }

    //关闭弹窗
    private void dismissDialog() {
        // Null checks make this work before any dialog or timer exists. Cancelling the timer keeps
        // a pending onFinish from adding close listeners to a dialog that is already dismissed.
        if (mDialog != null) mDialog.dismiss();
        if (mCountDownTimer != null) mCountDownTimer.cancel();
        stopScaleAnim();
        stopRotateAnim();
    }

    //关闭界面
    private void finishActivity() {
        // Returns without acting when there is no activity, or when it is already finishing or
        // destroyed, so paths that reach this twice finish only once.
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        LogUtils.showLogE("ComponentSDK", " finishActivity---> ");
        // RESULT_OK is set before finish() so that the activity that started this one receives it.
        mActivity.setResult(Activity.RESULT_OK);
        mActivity.finish();
    }

    /**
     * Receives the ticks and the finish forwarded by showCountDown; each dialog supplies one to
     * update its label and to reveal its close control.
     */
    public interface CountDownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
