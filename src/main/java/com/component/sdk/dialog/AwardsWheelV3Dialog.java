package com.component.sdk.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.component.sdk.R;
import com.component.sdk.data.entity.AddTimesAdvertScene;
import com.component.sdk.data.entity.AwardsWheelModel;
import com.component.sdk.utils.AdInfoUtils;
import com.component.sdk.utils.FilterUtils;
import com.component.sdk.webview.ComponentAdWebview;
import com.torrivio.sdk.TorriVioService;
import com.torrivio.sdk.style.ad.DInterstitialAd;

import java.util.List;

/**
 * 版本3 大转盘抽奖结果弹框: up to two won prize fragments with the owned counts out of 50, a
 * native ad, doubling by video, and a receive button that unlocks after 3 s. The page hears the
 * video through its show-video function, the close through its close function, and the close of
 * the doubled result through its automatic-lottery function. The host forwards onResume and
 * onStop, so a double tap that went to the ad plays its video when the user comes back.
 * The later wheel versions reuse it with their own layout, art and click-filter switch.
 */
public class AwardsWheelV3Dialog extends BaseDialog {

    private Activity mActivity;
    private AwardsWheelModel mInfoModel;
    private ComponentAdWebview mComAdWebView;
    private String mShowVideoCallBackFn, mCloseDialogCallBackFn, mAutomaticLotteryFn;
    private View mDialogView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isAdClick;
    private boolean isOnResume = true;

    public void show(Activity activity, ComponentAdWebview comAdWebView, AwardsWheelModel infoModel,
                     String showVideoCallBackFn, String closeDialogCallBackFn, String automaticLotteryFn) {
        mDialogView = openDialog(activity, infoModel, getLayoutId());
        if (mDialogView == null) return;
        mActivity = activity;
        mInfoModel = infoModel;
        mComAdWebView = comAdWebView;
        mShowVideoCallBackFn = showVideoCallBackFn;
        mCloseDialogCallBackFn = closeDialogCallBackFn;
        mAutomaticLotteryFn = automaticLotteryFn;

        // 盲盒: the result gives way to an interstitial
        if (infoModel.isRewardAdvertFlag()) {
            dismiss();
            showInterstitialAd();
            return;
        }
        if (!bindAwards(false)) return;

        final FrameLayout adContainer = mDialogView.findViewById(R.id.adContainer);
        View rl_video_double = mDialogView.findViewById(R.id.rl_video_double);
        rl_video_double.setOnClickListener(v -> FilterUtils.filterEvent(adContainer,
                AdInfoUtils.isFilter(getFilterKey()), isClickAd -> {
                    dismiss();
                    isAdClick = isClickAd;
                    if (!isAdClick) {
                        showGatherVideoAd();
                    } else {
                        // the tap went to the ad: play the video once the user is back
                        mHandler.postDelayed(() -> {
                            if (isOnResume && isAdClick) {
                                isAdClick = false;
                                showGatherVideoAd();
                            }
                        }, 500);
                    }
                }));
        showScaleAnim(mDialogView.findViewById(R.id.img_pop_double), 0.8f, 1.1f);
        showReceiveAfterCountDown(mCloseDialogCallBackFn);
    }

    /**
     * 看广告领取2倍奖励成功弹框
     */
    private void showDoubleSuccess() {
        mDialogView = openDialog(mActivity, mInfoModel, getLayoutId());
        if (mDialogView == null || !bindAwards(true)) return;
        mDialogView.findViewById(R.id.rl_video_double).setVisibility(View.GONE);
        showReceiveAfterCountDown(mAutomaticLotteryFn);
    }

    /**
     * The receive button counts down 3 s, then reads "我知道了"; tapping it closes the dialog and
     * calls the page's function.
     */
    private void showReceiveAfterCountDown(final String fn) {
        final TextView tv_receive = mDialogView.findViewById(R.id.tv_receive);
        showCountDown(3000, new CountDownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_receive.setText(String.format("%ds", Math.round(millisUntilFinished / 1000f)));
            }

            @Override
            public void onFinish() {
                tv_receive.setText("我知道了");
                tv_receive.setOnClickListener(v -> {
                    dismiss();
                    callPageFn(mComAdWebView, fn);
                });
            }
        });
    }

    /**
     * Fills the remaining draws, the first two prizes (counts doubled after a video) and the
     * native ad. False when the draw holds no prize: the layout then stays as inflated.
     */
    private boolean bindAwards(boolean doubled) {
        List<AwardsWheelModel.DrawAwardBean> drawAward = mInfoModel.getDrawAward();
        if (drawAward == null || drawAward.isEmpty()) return false;
        int times = doubled ? 2 : 1;

        ((TextView) mDialogView.findViewById(R.id.tv_remain)).setText("抽奖剩余" + mInfoModel.getDrawTimes() + "次");

        AwardsWheelModel.DrawAwardBean award1 = drawAward.get(0);
        ((ImageView) mDialogView.findViewById(R.id.img_chip1)).setImageResource(getAwardsImg(award1.getCode()));
        ((TextView) mDialogView.findViewById(R.id.tv_chip1_name)).setText(getAwardsName(award1.getCode()));
        ((TextView) mDialogView.findViewById(R.id.tv_chip1_award_count)).setText("x" + award1.getCount() * times);
        ((ImageView) mDialogView.findViewById(R.id.img_own_award_img1)).setImageResource(getAwardsImg(award1.getCode()));
        ((TextView) mDialogView.findViewById(R.id.tv_own_award_count1)).setText(
                (getOwnAwardCount(award1.getCode()) + (doubled ? award1.getCount() * times : 0)) + "/50");

        if (drawAward.size() > 1) {
            AwardsWheelModel.DrawAwardBean award2 = drawAward.get(1);
            mDialogView.findViewById(R.id.ll_award_chip2).setVisibility(View.VISIBLE);
            ((ImageView) mDialogView.findViewById(R.id.img_chip2)).setImageResource(getAwardsImg(award2.getCode()));
            ((TextView) mDialogView.findViewById(R.id.tv_chip2_name)).setText(getAwardsName(award2.getCode()));
            ((TextView) mDialogView.findViewById(R.id.tv_chip2_award_count)).setText("x" + award2.getCount() * times);
            mDialogView.findViewById(R.id.layoutOwn2).setVisibility(View.VISIBLE);
            ((ImageView) mDialogView.findViewById(R.id.img_own_award_img2)).setImageResource(getAwardsImg(award2.getCode()));
            ((TextView) mDialogView.findViewById(R.id.tv_own_award_count2)).setText(
                    (getOwnAwardCount(award2.getCode()) + (doubled ? award2.getCount() * times : 0)) + "/50");
        } else {
            mDialogView.findViewById(R.id.ll_award_chip2).setVisibility(View.GONE);
            mDialogView.findViewById(R.id.layoutOwn2).setVisibility(View.GONE);
        }

        showGatherNativeAd(mDialogView.findViewById(R.id.adContainer));
        return true;
    }

    /**
     * A video tapped while the user was away (on the ad) starts when the host resumes.
     */
    public void onResume() {
        isOnResume = true;
        if (isAdClick) {
            isAdClick = false;
            showGatherVideoAd();
        }
    }

    public void onStop() {
        isOnResume = false;
    }

    protected int getLayoutId() {
        return R.layout.dialog_cpt_awards_wheel_v3_layout;
    }

    /**
     * The ad config switch that decides whether a double tap may go to the native ad.
     */
    protected String getFilterKey() {
        return "ad_awards_wheel_v3_touchuan_switch";
    }

    protected int getAwardsImg(String awardCode) {
        return AwardsWheelV2Dialog.getAwardsImg(awardCode);
    }

    protected String getAwardsName(String awardCode) {
        return AwardsWheelV2Dialog.getAwardsName(awardCode);
    }

    private int getOwnAwardCount(String awardCode) {
        AwardsWheelModel.OwnAwardBean ownAward = mInfoModel.getOwnAward();
        String count;
        switch (awardCode) {
            case "R02":
                count = ownAward.getR02();
                break;
            case "R03":
                count = ownAward.getR03();
                break;
            case "R04":
                count = ownAward.getR04();
                break;
            case "R05":
                count = ownAward.getR05();
                break;
            case "R06":
                count = ownAward.getR06();
                break;
            default:
                count = ownAward.getR01();
                break;
        }
        return Integer.parseInt(count);
    }

    private void showGatherNativeAd(FrameLayout adContainer) {
        AddTimesAdvertScene.AdvertSceneBean scene = mInfoModel.getInformationAdvertScene();
        showConfigNativeAd(mActivity, adContainer, scene.getAdvertId(), scene.isShowFlag());
    }

    /**
     * With no video id or the scene off, the double is granted at once.
     */
    private void showGatherVideoAd() {
        AddTimesAdvertScene.AdvertSceneBean scene = mInfoModel.getDoubleGetAdvertScene();
        if (!showConfigVideoAd(mActivity, scene.getAdvertId(), scene.isShowFlag(), isRewardVerify -> {
            if (!isRewardVerify) {
                // No reward: the page hears the plain close, as from the receive button.
                callPageFn(mComAdWebView, mCloseDialogCallBackFn);
                return;
            }
            callPageFn(mComAdWebView, mShowVideoCallBackFn);
            showDoubleSuccess();
        })) {
            callPageFn(mComAdWebView, mShowVideoCallBackFn);
            showDoubleSuccess();
        }
    }

    private void showInterstitialAd() {
        String advertId = mInfoModel.getMysteryBoxAdvertScene().getAdvertId();
        if (TextUtils.isEmpty(advertId)) return;
        if (!mInfoModel.getMysteryBoxAdvertScene().isShowFlag()) return;
        ((DInterstitialAd) TorriVioService.interstitialAd(advertId)
                .setAdSize(300, 0))
                .showAd(mActivity, null);
    }
}
