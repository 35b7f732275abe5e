/*
 * Runs the reward flow after a scratch card is scratched, showing up to three dialogs in turn and
 * reporting the result back to a web page through a JavaScript call. showAwardReceive stores the
 * caller's activity, webview and reward model in fields, then shows the first dialog. Its receive
 * button leads through showGatherVideoAd to receiveDoubleAward and showAwardDoubleResult. Closing
 * the result dialog calls showRedPacket, which shows an interstitial ad or a red-packet dialog,
 * and the flow ends with OnBackListener.onBack. The dialog fields are shared by every step, so
 * dismissDialog must close the current dialog before the next step builds a new one.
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
import com.component.sdk.utils.GatherVideoAdUtils;
import com.component.sdk.utils.LogUtils;
import com.torrivio.sdk.TorriVioService;
import com.torrivio.sdk.style.ad.DInterstitialAd;
import com.torrivio.sdk.style.listeners.OnAdEventListener;
import com.ixmebex.analytics.TheoneclickAgent;

public class ScratchCardFragmentDialog extends BaseDialog {
    /**
     * Called when the whole flow ends: after the red-packet dialog closes, or after the
     * interstitial ad is skipped, fails or closes.
     */
    private OnBackListener mOnBackListener;
    private Activity mActivity;
    /**
     * Webview that receives the javascript: URL built by receiveDoubleAward.
     */
    private ComWebview mComWebview;
    private CountDownTimer mCountDownTimer;
    /**
     * Reward data set by showAwardReceive; most methods read it without a null check, so
     * showAwardReceive must run first.
     */
    private ScratchCardInfoModel mInfoModel;
    /**
     * Name of the page's JavaScript function called with the doubling result; the close callback
     * name is stored but not read here.
     */
    private String mReceiveFn, mCloseCallBackFn;

    /**
     * Holds only the most recently built dialog; each step overwrites it and mDialogView, so an
     * earlier dialog can only be dismissed through this field before it is replaced.
     */
    private AlertDialog mDialog;
    private View mDialogView;

    /**
     * Ends the current step: closes the visible dialog, stops any running countdown so its
     * onFinish cannot change views of a dismissed dialog, and stops both animations.
     */
    private void dismissDialog() {
        if (mDialog != null) mDialog.dismiss();
        if (mCountDownTimer != null) mCountDownTimer.cancel();
        stopScaleAnim();
        stopRotateAnim();
    }

    public interface OnBackListener {
        void onBack();
    }

    public void setOnBackListener(OnBackListener listener) {
        this.mOnBackListener = listener;
    }

    /**
     * Replaces any running countdown, so only one timer drives the views at a time. Ticks arrive
     * about every 200 ms; a 3000 ms countdown gives about 15 onTick calls before onFinish.
     */
    private void showCountDown(int millisInFuture, final CountDownListener listener) {
        if (mCountDownTimer != null) mCountDownTimer.cancel();

        mCountDownTimer = new CountDownTimer(millisInFuture, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtils.showLogD("ComponentSDK", "onTick ---> " + millisUntilFinished);
                if (listener != null) listener.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                LogUtils.showLogD("ComponentSDK", "onFinish ---> ");
                if (listener != null) listener.onFinish();
                stopTimer();
            }
        }.start();
    }

    public interface CountDownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    /**
     * Doubling is offered only when a model exists, the amount is below 200, the amount is not 0.3
     * and the award type is not 2. For example, 50 coins of type 1 gives true, 200 coins gives
     * false, and any type-2 award gives false. The result is recomputed on each call, so every
     * dialog reads the same model and shows the same decision.
     */
    private boolean isAllowDouble() {
        if (mInfoModel == null) return false;
        return !(mInfoModel.getCoins() >= 200.0f) && mInfoModel.getCoins() != 0.3f && mInfoModel.getAwardType() != 2;
    }

    /**
     * Calls the page function with the doubling decision, for example javascript:fn(true) when
     * mReceiveFn is fn. Any exception from loadUrl is caught and ignored, so the result dialog
     * still appears.
     */
    private void receiveDoubleAward() {
        boolean isDouble = isAllowDouble();
        final String function = "javascript:" + mReceiveFn + "(" + isDouble + ")";
        Log.e("ComponentSDK", "loadJSFunction---> function: " + function);
        try {
            mComWebview.loadUrl(function);
        } catch (Exception e) {
        }
    }

    /**
     * Nothing happens if the activity is gone or no model is set. The replacement show flag
     * decides whether a video is shown, and the video ID comes from the prize config. If the flag
     * is off or the ID is empty, the award is reported and the result dialog shown at once.
     */
    private void showGatherVideoAd(String advertId) {
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) return;
        if (mInfoModel == null) return;
        if (!mInfoModel.getReplacement().isShowFlag()) {
            receiveDoubleAward();
            showAwardDoubleResult();
            return;
        }
        if (TextUtils.isEmpty(advertId)) {
            receiveDoubleAward();
            showAwardDoubleResult();
            return;
        }
        // The loading view stays up until the video either shows or closes.
        showLoading("视频加载中...", mActivity, true);
        GatherVideoAdUtils.showGatherVideoAd(mActivity, advertId, new GatherVideoAdUtils.OnLookVideoAdListener() {
            @Override
            public void onVideoAdShow() {
                dismissLoading();
            }

            @Override
            public void onVideoAdClose(boolean isComplete) {
                dismissLoading();
                receiveDoubleAward();
                showAwardDoubleResult();
            }
        });
    }

    /**
     * Adds a 320-wide native ad to the dialog only when the award config has a non-empty advert ID
     * and its show flag is set; otherwise the container stays empty.
     */
    private void showAwardNativeAd(final ViewGroup container) {
        if (mInfoModel == null) return;
        final String advertId = mInfoModel.getAwardMent().getAdvertId();
        if (TextUtils.isEmpty(advertId)) return;
        if (!mInfoModel.getAwardMent().isShowFlag()) return;
        TorriVioService.nativeAd(advertId)
                .setAdSize(320.f, 0.f)
                .setBindDislike(true)
                .showAd(mActivity, container, null);
    }

    /**
     * Same as showAwardNativeAd but reads the double-punch config and uses a width of 300. It does
     * not check the model for null, so it only runs after showAwardReceive has set one.
     */
    private void showRedPacketNativeAd(final ViewGroup container) {
        final String advertId = mInfoModel.getDoublePunch().getAdvertId();
        if (TextUtils.isEmpty(advertId)) return;
        if (!mInfoModel.getDoublePunch().isShowFlag()) return;
        TorriVioService.nativeAd(advertId)
                .setAdSize(300.f, 0.f)
                .setBindDislike(true)
                .showAd(mActivity, container, null);
    }

    /**
     * Every path ends the flow with onBack except onAdShow. A disabled flag, an empty advert ID or
     * a load failure all close the dialog and call onBack right away.
     */
    private void showInterstitialAd() {
        if (mInfoModel == null) return;
        if (!mInfoModel.getReplacement().isShowFlag()) {
            dismissDialog();
            if (mOnBackListener != null) {
                mOnBackListener.onBack();
            }
            return;
        }
        final String advertId = mInfoModel.getReplacement().getAdvertId();
        if (TextUtils.isEmpty(advertId)) {
            dismissDialog();
            if (mOnBackListener != null) {
                mOnBackListener.onBack();
            }
            return;
        }
        DInterstitialAd interstitialAd = (DInterstitialAd) TorriVioService.interstitialAd(advertId)
                .setAdSize(300.f, 0.f);
        interstitialAd.showAd(mActivity, new OnAdEventListener() {
            @Override
            public void onAdShowLoaded() {
            }

            @Override
            public void onAdShowLoadFail(int errorCode, String errorMsg) {
                dismissDialog();
                if (mOnBackListener != null) {
                    mOnBackListener.onBack();
                }
            }

            @Override
            public void onRenderSuccess(View mExpressView) {
            }

            @Override
            public void onRenderFail(int errorCode, String errorMsg) {
            }

            @Override
            public void onAdShow() {
                dismissDialog();
            }

            @Override
            public void onAdClose() {
                dismissDialog();
                if (mOnBackListener != null) {
                    mOnBackListener.onBack();
                }
            }

            @Override
            public void onAdClick() {
            }
        });
    }

    /**
     * Second dialog, shown after the award is reported. It does nothing if the activity is
     * finishing or destroyed, and it reuses the same layout IDs as the first dialog.
     */
    public void showAwardDoubleResult() {
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) return;
        mDialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_scratch_card1_layout, null);
        mDialog = new AlertDialog
                .Builder(mActivity)
                .setView(mDialogView).create();
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.show();

        final TextView tv_award_result = mDialogView.findViewById(R.id.tv_award_result);
        // The success text and the analytics event follow the same isAllowDouble rule that was
        // sent to the page.
        if (isAllowDouble()) {
            tv_award_result.setText("恭喜翻倍成功");
            TheoneclickAgent.onEvent(mActivity.getApplication(), "ggk_double_pop_success_visit");
        } else {
            tv_award_result.setText("领取奖励成功");
        }

        final TextView tv_award_count = mDialogView.findViewById(R.id.tv_award_count);
        final TextView tv_award_unit = mDialogView.findViewById(R.id.tv_award_unit);
        // Type-2 awards show the raw float amount with a money unit and are never doubled, because
        // isAllowDouble is false for type 2.
        if (mInfoModel.getAwardType() == 2) {
            tv_award_count.setText("+" + mInfoModel.getCoins());
            tv_award_unit.setText("元");
        } else {
            // Coin awards are cut to an int and then doubled when allowed: 50.7 becomes 50 and
            // then 100.
            int count = (int) mInfoModel.getCoins();
            if (isAllowDouble()) count += count;
            tv_award_count.setText("+" + count);
            tv_award_unit.setText("金币");
        }

        final TextView tv_receive_award = mDialogView.findViewById(R.id.tv_receive_award);
        // Both buttons record different events but move on the same way, to the red-packet step.
        tv_receive_award.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TheoneclickAgent.onEvent(mActivity.getApplication(), "ggk_double_pop_success_done");
                dismissDialog();
                showRedPacket();
            }
        });
        final TextView tv_count_timer_close = mDialogView.findViewById(R.id.tv_count_timer_close);
        tv_count_timer_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TheoneclickAgent.onEvent(mActivity.getApplication(), "ggk_double_pop_success_close");
                dismissDialog();
                showRedPacket();
            }
        });
        FrameLayout adContainer = mDialogView.findViewById(R.id.adContainer);
        showAwardNativeAd(adContainer);

        ImageView img_gold0_light = mDialogView.findViewById(R.id.img_gold0_light);
        showRotateAnim(img_gold0_light);
    }

    /**
     * Entry point. A null model logs an error and shows nothing; otherwise the arguments are
     * stored for later steps and the first dialog is shown. It cannot be cancelled by back or
     * outside touches.
     */
    public void showAwardReceive(Activity activity,
                                 ComWebview webview,
                                 ScratchCardInfoModel infoModel,
                                 String receiveFn,
                                 String closeCallBackFn) {

        if (infoModel == null) {
            LogUtils.showLogE("ComponentSDK", "infoModel == null");
            return;
        }

        mActivity = activity;
        mComWebview = webview;
        mInfoModel = infoModel;
        mReceiveFn = receiveFn;
        mCloseCallBackFn = closeCallBackFn;

        mDialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_scratch_card0_layout, null);
        mDialog = new AlertDialog
                .Builder(mActivity)
                .setView(mDialogView).create();
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.show();

        final TextView tv_count = mDialogView.findViewById(R.id.tv_count);
        // The count from the model goes into a fixed sentence about matching patterns.
        tv_count.setText("恭喜刮中" + mInfoModel.getCount() + "个相同图案");

        final TextView tv_award_count = mDialogView.findViewById(R.id.tv_award_count);
        final TextView tv_award_unit = mDialogView.findViewById(R.id.tv_award_unit);
        if (mInfoModel.getAwardType() == 2) {
            tv_award_count.setText("+" + mInfoModel.getCoins());
            tv_award_unit.setText("元");
        } else {
            // Shows the amount before doubling, cut to an int; the doubled figure appears only in
            // the result dialog.
            tv_award_count.setText("+" + (int) mInfoModel.getCoins());
            tv_award_unit.setText("金币");
        }

        final TextView tv_receive_award = mDialogView.findViewById(R.id.tv_receive_award);
        tv_receive_award.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One analytics event is chosen by priority: a doubleable award first, then
                // exactly 200 coins, then a type-2 award. Other cases record no event.
                if (isAllowDouble()) {
                    TheoneclickAgent.onEvent(mActivity.getApplication(), "ggk_double_pop_get");
                } else if (mInfoModel.getCoins() == 200.0f) {
                    TheoneclickAgent.onEvent(mActivity.getApplication(), "ggk_200coin_pop_get");
                } else if (mInfoModel.getAwardType() == 2) {
                    TheoneclickAgent.onEvent(mActivity.getApplication(), "ggk_0.3yuan_pop_get");
                }

                dismissDialog();
                // The video advert ID comes from the prize config, while showGatherVideoAd checks
                // the replacement config's show flag.
                String videoId = mInfoModel.getPrizeMent().getAdvertId();
                showGatherVideoAd(videoId);
            }
        });

        // This close control has no click listener until the countdown finishes, so the user must
        // wait 3 seconds before skipping the reward.
        final TextView tv_count_timer_close = mDialogView.findViewById(R.id.tv_count_timer_close);

        final FrameLayout adContainer = mDialogView.findViewById(R.id.adContainer);
        showAwardNativeAd(adContainer);

        showCountDown(3000, new CountDownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining time is rounded to whole seconds: 2800 ms shows 3s and 1400 ms shows
                // 1s.
                tv_count_timer_close.setText(String.format("%ds", Math.round(millisUntilFinished / 1000.f)));
            }

            @Override
            public void onFinish() {
                // When time is up the text becomes a close mark and the skip listener is attached.
                // Skipping goes to the red-packet step without reporting the award to the page.
                tv_count_timer_close.setText("×");
                tv_count_timer_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isAllowDouble()) {
                            TheoneclickAgent.onEvent(mActivity.getApplication(), "ggk_double_pop_close");
                        } else if (mInfoModel.getCoins() == 200.0f) {
                            TheoneclickAgent.onEvent(mActivity.getApplication(), "ggk_200coin_pop_close");
                        } else if (mInfoModel.getAwardType() == 2) {
                            TheoneclickAgent.onEvent(mActivity.getApplication(), "ggk_0.3yuan_pop_close");
                        }

                        dismissDialog();
                        showRedPacket();
                    }
                });
            }
        });

        final ImageView img_dialog_double = mDialogView.findViewById(R.id.img_dialog_double);
        // When doubling is allowed, the receive button is labelled for doubling and a badge
        // appears with a scale animation. Otherwise the badge is hidden but keeps its space.
        if (isAllowDouble()) {
            tv_receive_award.setText("奖励翻倍");
            img_dialog_double.setVisibility(View.VISIBLE);
            showScaleAnim(img_dialog_double);
        } else {
            tv_receive_award.setText("看视频领奖");
            img_dialog_double.setVisibility(View.INVISIBLE);
        }

        ImageView img_gold0_light = mDialogView.findViewById(R.id.img_gold0_light);
        showRotateAnim(img_gold0_light);

        // Records a visit event using the same priority rule as the click and close events.
        if (isAllowDouble()) {
            TheoneclickAgent.onEvent(mActivity.getApplication(), "ggk_double_pop_visit");
        } else if (mInfoModel.getCoins() == 200.0f) {
            TheoneclickAgent.onEvent(mActivity.getApplication(), "ggk_200coin_pop_visit");
        } else if (mInfoModel.getAwardType() == 2) {
            TheoneclickAgent.onEvent(mActivity.getApplication(), "ggk_0.3yuan_pop_visit");
        }
    }

    /**
     * Final step. It is reached from both earlier dialogs and reads mInfoModel without a null
     * check. A scraped count of 2 or 4 goes to an interstitial ad instead of this dialog; for
     * example, a count of 3 shows the red-packet dialog.
     */
    public void showRedPacket() {
        LogUtils.showLogE("ComponentSDK", "showRedPacket---> " + " scrapedCount: " + mInfoModel.getScrapedCount());
        if (mInfoModel.getScrapedCount() == 2 || mInfoModel.getScrapedCount() == 4) {
            showInterstitialAd();
            return;
        }
        mDialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_scratch_card2_layout, null);
        mDialog = new AlertDialog
                .Builder(mActivity)
                .setView(mDialogView).create();
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.show();

        final ImageView img_dialog_close = mDialogView.findViewById(R.id.img_dialog_close);
        final ImageView img_detail_btn = mDialogView.findViewById(R.id.img_detail_btn);
        final TextView tv_counter_down = mDialogView.findViewById(R.id.tv_counter_down);
        final FrameLayout adContainer = mDialogView.findViewById(R.id.adContainer);
        final LinearLayout ll_counter_time = mDialogView.findViewById(R.id.ll_counter_time);

        showRedPacketNativeAd(adContainer);

        img_detail_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click goes through FilterUtils.filterEvent with the ad container. Its
                // callback ends the flow with onBack whatever the isFilter result is.
                FilterUtils.filterEvent(adContainer, true, new FilterUtils.OnClickFinishListener() {
                    @Override
                    public void onClickFinish(boolean isFilter) {
                        dismissDialog();
                        if (mOnBackListener != null) {
                            mOnBackListener.onBack();
                        }
                    }
                });
            }
        });
        // The close button stays hidden for 5 seconds, and the remaining seconds are shown
        // instead. In the meantime the detail button is the only way to leave.
        showCountDown(5000, new CountDownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_counter_down.setText(String.format("%d秒", Math.round(millisUntilFinished / 1000.f)));
            }

            @Override
            public void onFinish() {
                ll_counter_time.setVisibility(View.GONE);
                img_dialog_close.setVisibility(View.VISIBLE);
                img_dialog_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        if (mOnBackListener != null) {
                            mOnBackListener.onBack();
                        }
                    }
                });
            }
        });

        ImageView img_dialog_bg_light = mDialogView.findViewById(R.id.img_dialog_bg_light);
        showRotateAnim(img_dialog_bg_light);

        showScaleAnim(img_detail_btn);
    }
}
