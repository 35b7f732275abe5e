/*
 * Shows the result popup for a lottery wheel driven by a web page. show fills a shared layout with
 * the one or two drawn prizes, the user's owned counts out of 50, an optional native ad and a 3
 * second countdown on the receive button. Tapping the double area plays a rewarded video through
 * GatherVideoAdUtils, then showDoubleSuccess redraws the same layout with doubled counts. The
 * activity, model, web view and JS callback names are stored by show and reused later, so show
 * must run first. Results reach the page only through the two JS function names run on the web
 * view.
 */
package com.component.sdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.component.sdk.R;
import com.component.sdk.data.entity.AwardsWheelModel;
import com.component.sdk.utils.GatherVideoAdUtils;
import com.component.sdk.webview.ComponentAdWebview;
import com.torrivio.sdk.TorriVioService;
import com.torrivio.sdk.style.ad.DInterstitialAd;

public class AwardsWheelDialog extends BaseDialog {

    private Activity mActivity;
    /**
     * 抽奖数据model
     */
    private AwardsWheelModel mInfoModel;
    /**
     * Root view returned by createDialog, replaced on each show or showDoubleSuccess call; every
     * findViewById lookup goes through it.
     */
    private View mDialogView;
    private ComponentAdWebview mComAdWebView;
    /**
     * Names of page JS functions run on the web view: the first when a doubling is granted, the
     * second when the user closes the result or the video closes without reward.
     */
    private String mShowVideoCallBackFn, mCloseDialogCallBackFn;

    /**
     * 显示抽奖结果
     */
    public void show(Activity mActivity, ComponentAdWebview mComAdWebView, AwardsWheelModel mInfoModel, String mShowVideoCallBackFn, String mCloseDialogCallBackFn) {
        // A finishing or destroyed activity or a null model shows nothing and leaves the fields
        // stored by any earlier call unchanged.
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) return;
        if (mInfoModel == null) return;
        this.mActivity = mActivity;
        this.mInfoModel = mInfoModel;
        this.mComAdWebView = mComAdWebView;
        this.mShowVideoCallBackFn = mShowVideoCallBackFn;
        this.mCloseDialogCallBackFn = mCloseDialogCallBackFn;

        mDialogView = createDialog(mActivity, R.layout.dialog_cpt_awards_wheel_chip_layout);
        mDialog.show();

        // A reward-advert draw skips the result layout: the dialog is opened then dismissed at
        // once and an interstitial is shown instead, with neither JS callback run.
        if (mInfoModel.isRewardAdvertFlag()) {
            dismiss();
            showInterstitialAd();
            return;
        }

        // With no drawn prizes the dialog stays open on the unfilled layout, and because the
        // countdown below never starts, the receive button gets no click handler.
        if (mInfoModel.getDrawAward() == null || mInfoModel.getDrawAward().isEmpty()) return;
        RelativeLayout rl_video_double = mDialogView.findViewById(R.id.rl_video_double);
        rl_video_double.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                showGatherVideoAd();
            }
        });
        ImageView img_pop_double = mDialogView.findViewById(R.id.img_pop_double);
        showScaleAnim(img_pop_double, 0.8f, 1.1f);

        ((TextView) mDialogView.findViewById(R.id.tv_remain)).setText("抽奖剩余" + mInfoModel.getDrawTimes() + "次");
        // The first prize always fills slot one; the own-count line shows the owned total against
        // a fixed 50, so 12 owned gives "12/50".
        AwardsWheelModel.DrawAwardBean awardBean1 = mInfoModel.getDrawAward().get(0);
        LinearLayout ll_award_chip1 = mDialogView.findViewById(R.id.ll_award_chip1);
        ((ImageView) mDialogView.findViewById(R.id.img_chip1)).setImageResource(getAwardsImg(awardBean1.getCode()));
        ((TextView) mDialogView.findViewById(R.id.tv_chip1_name)).setText(getAwardsName(awardBean1.getCode()));
        ((TextView) mDialogView.findViewById(R.id.tv_chip1_award_count)).setText("x" + awardBean1.getCount());
        ((ImageView) mDialogView.findViewById(R.id.img_own_award_img1)).setImageResource(getAwardsImg(awardBean1.getCode()));
        ((TextView) mDialogView.findViewById(R.id.tv_own_award_count1)).setText(getOwnAwardCount(awardBean1.getCode()) + "/50");

        // A second prize, if present, reveals slot two and its own-count row; entries past the
        // second are not shown.
        if (mInfoModel.getDrawAward().size() > 1) {
            AwardsWheelModel.DrawAwardBean awardBean2 = mInfoModel.getDrawAward().get(1);
            mDialogView.findViewById(R.id.ll_award_chip2).setVisibility(View.VISIBLE);
            ((ImageView) mDialogView.findViewById(R.id.img_chip2)).setImageResource(getAwardsImg(awardBean2.getCode()));
            ((TextView) mDialogView.findViewById(R.id.tv_chip2_name)).setText(getAwardsName(awardBean2.getCode()));
            ((TextView) mDialogView.findViewById(R.id.tv_chip2_award_count)).setText("x" + awardBean2.getCount());
            mDialogView.findViewById(R.id.layoutOwn2).setVisibility(View.VISIBLE);
            ((ImageView) mDialogView.findViewById(R.id.img_own_award_img2)).setImageResource(getAwardsImg(awardBean2.getCode()));
            ((TextView) mDialogView.findViewById(R.id.tv_own_award_count2)).setText(getOwnAwardCount(awardBean2.getCode()) + "/50");
        } else {
            mDialogView.findViewById(R.id.ll_award_chip2).setVisibility(View.GONE);
        }

        FrameLayout adContainer = mDialogView.findViewById(R.id.adContainer);
        showGatherNativeAd(adContainer);

        TextView tv_receive = mDialogView.findViewById(R.id.tv_receive);
        // For 3000 ms the button only shows the seconds left; once finished it becomes a close
        // button that dismisses and runs the close callback.
        showCountDown(3000, new CountDownListener() {
            @Override
            public void onFinish() {
                tv_receive.setText("我知道了");
                tv_receive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                        loadCloseFn();
                    }
                });
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds rather than truncates, so 2600 ms left shows "3s" and 400 ms shows "0s".
                tv_receive.setText(String.format("%ds", Math.round(millisUntilFinished / 1000f)));
            }
        });

    }

    /**
     * 显示翻倍成功
     */
    public void showDoubleSuccess() {
        // Relies on the activity and model stored by show; called before any show, it returns
        // without doing anything.
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed())
            return;
        if (mInfoModel == null) return;

        // Builds a fresh dialog from the same layout instead of reusing the one dismissed before
        // the video.
        mDialogView = createDialog(mActivity, R.layout.dialog_cpt_awards_wheel_chip_layout);
        mDialog.show();

        if (mInfoModel.getDrawAward() == null || mInfoModel.getDrawAward().isEmpty()) return;
        RelativeLayout rl_video_double = mDialogView.findViewById(R.id.rl_video_double);
        // The double button is hidden here, so this view offers no further doubling.
        rl_video_double.setVisibility(View.GONE);

        ((TextView) mDialogView.findViewById(R.id.tv_remain)).setText("抽奖剩余" + mInfoModel.getDrawTimes() + "次");
        // Counts are shown doubled, and the owned figure adds the doubled win to the owned total
        // before "/50" is appended: 10 owned and a win of 3 gives "x6" and "16/50", since both
        // numeric terms are summed before string concatenation.
        AwardsWheelModel.DrawAwardBean awardBean1 = mInfoModel.getDrawAward().get(0);
        LinearLayout ll_award_chip1 = mDialogView.findViewById(R.id.ll_award_chip1);
        ((ImageView) mDialogView.findViewById(R.id.img_chip1)).setImageResource(getAwardsImg(awardBean1.getCode()));
        ((TextView) mDialogView.findViewById(R.id.tv_chip1_name)).setText(getAwardsName(awardBean1.getCode()));
        ((TextView) mDialogView.findViewById(R.id.tv_chip1_award_count)).setText("x" + (awardBean1.getCount() * 2));
        ((ImageView) mDialogView.findViewById(R.id.img_own_award_img1)).setImageResource(getAwardsImg(awardBean1.getCode()));
        ((TextView) mDialogView.findViewById(R.id.tv_own_award_count1)).setText(getOwnAwardCount(awardBean1.getCode()) + (awardBean1.getCount() * 2) + "/50");

        if (mInfoModel.getDrawAward().size() > 1) {
            AwardsWheelModel.DrawAwardBean awardBean2 = mInfoModel.getDrawAward().get(1);
            mDialogView.findViewById(R.id.ll_award_chip2).setVisibility(View.VISIBLE);
            ((ImageView) mDialogView.findViewById(R.id.img_chip2)).setImageResource(getAwardsImg(awardBean2.getCode()));
            ((TextView) mDialogView.findViewById(R.id.tv_chip2_name)).setText(getAwardsName(awardBean2.getCode()));
            ((TextView) mDialogView.findViewById(R.id.tv_chip2_award_count)).setText("x" + (awardBean2.getCount() * 2));
            mDialogView.findViewById(R.id.layoutOwn2).setVisibility(View.VISIBLE);
            ((ImageView) mDialogView.findViewById(R.id.img_own_award_img2)).setImageResource(getAwardsImg(awardBean2.getCode()));
            ((TextView) mDialogView.findViewById(R.id.tv_own_award_count2)).setText(getOwnAwardCount(awardBean2.getCode()) + (awardBean2.getCount() * 2) + "/50");
        } else {
            mDialogView.findViewById(R.id.ll_award_chip2).setVisibility(View.GONE);
        }

        FrameLayout adContainer = mDialogView.findViewById(R.id.adContainer);
        showGatherNativeAd(adContainer);

        TextView tv_receive = mDialogView.findViewById(R.id.tv_receive);
        showCountDown(3000, new CountDownListener() {
            @Override
            public void onFinish() {
                tv_receive.setText("我知道了");
                tv_receive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Unlike show, closing here runs no JS callback.
                        dismiss();
                    }
                });
            }

            @Override
            public void onTick(long millisUntilFinished) {
                tv_receive.setText(String.format("%ds", Math.round(millisUntilFinished / 1000f)));
            }
        });

    }

    /**
     * Counts down 3000 ms on a timer label, then hides it and reveals the close icon; view errors
     * in either step are swallowed.
     */
    private void showCountTimer(TextView tv_count_timer, ImageView img_dialog_close) {
        showCountDown(3000, new CountDownListener() {
            @Override
            public void onFinish() {
                try {
                    tv_count_timer.setVisibility(View.GONE);
                    img_dialog_close.setVisibility(View.VISIBLE);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                try {
                    tv_count_timer.setText(String.format("%d", Math.round(millisUntilFinished / 1000f)));
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * 显示聚合信息流广告
     */
    private void showGatherNativeAd(FrameLayout container) {
        // Nothing loads when the information scene has an empty advert id or its show flag is off;
        // otherwise the ad is drawn into the given container with no listener.
        String advertId = mInfoModel.getInformationAdvertScene().getAdvertId();
        if (TextUtils.isEmpty(advertId)) return;
        boolean showFlag = mInfoModel.getInformationAdvertScene().isShowFlag();
        if (!showFlag) return;
        TorriVioService.nativeAd(advertId)
                .setAdSize(300, 0)
                .setBindDislike(true)
                .showAd(mActivity, container, null);
    }

    /**
     * 显示聚合广告
     */
    private void showGatherVideoAd() {
        // An empty advert id or a disabled flag grants the doubling straight away: the show-video
        // callback runs and the doubled view opens without any video.
        if (TextUtils.isEmpty(mInfoModel.getDoubleGetAdvertScene().getAdvertId())) {
            loadShowVideoFn();
            showDoubleSuccess();
            return;
        }
        if (!mInfoModel.getDoubleGetAdvertScene().isShowFlag()) {
            //关闭了广告
            loadShowVideoFn();
            showDoubleSuccess();
            return;
        }

        // The loading indicator covers the wait until the video appears or closes; both listener
        // paths dismiss it.
        showLoading("视频加载中...", mActivity, false);
        GatherVideoAdUtils.showGatherVideoAd(mActivity, mInfoModel.getDoubleGetAdvertScene().getAdvertId(), new GatherVideoAdUtils.OnLookVideoAdListener() {
            @Override
            public void onVideoAdShow() {
                //视频广告显示
                dismissLoading();
            }

            @Override
            public void onVideoAdClose(boolean result) {
                //视频广告关闭
                dismissLoading();
                // A false result is handled as a close: only the close callback runs and no
                // doubled view opens.
                if (!result) {
                    loadCloseFn();
                    return;
                }
                loadShowVideoFn();
                showDoubleSuccess();
            }
        });
    }

    /**
     * 显示聚合插屏广告
     */
    private void showInterstitialAd() {
        // Interstitial for the reward-advert path of show; an empty id or disabled flag means that
        // path ends with no ad and no dialog.
        String advertId = mInfoModel.getMysteryBoxAdvertScene().getAdvertId();
        if (TextUtils.isEmpty(advertId)) return;
        boolean showFlag = mInfoModel.getMysteryBoxAdvertScene().isShowFlag();
        if (!showFlag) return;
        ((DInterstitialAd) TorriVioService.interstitialAd(advertId)
                .setAdSize(320, 0))
                .showAd(mActivity, null);
    }

    private void loadShowVideoFn() {
        // Any exception from the call, including a NullPointerException from a null web view, is
        // swallowed so the dialog flow continues.
        try {
            mComAdWebView.loadJSFunction(mShowVideoCallBackFn);
        } catch (Exception ignored) {
        }
    }

    private void loadCloseFn() {
        try {
            mComAdWebView.loadJSFunction(mCloseDialogCallBackFn);
        } catch (Exception ignored) {
        }
    }

    /**
     * Codes R02 to R06 map to their own names; R01 and any unknown code fall through to the
     * default name, whose space is a non-breaking one.
     */
    private String getAwardsName(String awardCode) {
        switch (awardCode) {
            case "R02":
                return "现金豆礼包";
            case "R03":
                return "九阳榨汁机";
            case "R04":
                return "米家扫地机器人";
            case "R05":
                return "优酷会员卡";
            case "R06":
                return "小米平衡车";
            default:
                return "华为P30\u00a0pro";
        }
    }

    /**
     * Unknown codes reuse the R01 picture, so any code still yields an image resource.
     */
    private int getAwardsImg(String awardCode) {
        switch (awardCode) {
            case "R01":
                return R.drawable.img_cpt_aw_r01;
            case "R02":
                return R.drawable.img_cpt_aw_r02;
            case "R03":
                return R.drawable.img_cpt_aw_r03;
            case "R04":
                return R.drawable.img_cpt_aw_r04;
            case "R05":
                return R.drawable.img_cpt_aw_r05;
            case "R06":
                return R.drawable.img_cpt_aw_r06;
            default:
                return R.drawable.img_cpt_aw_r01;
        }
    }

    /**
     * Parses the owned count string for the code; a null or non-numeric value throws
     * NumberFormatException to the caller.
     */
    private int getOwnAwardCount(String awardCode) {
        return Integer.parseInt(getOwnAwardCountStr(awardCode));
    }

    /**
     * Reads the matching field of the model's own-award record; unknown codes read the R01 field,
     * in line with getAwardsImg.
     */
    private String getOwnAwardCountStr(String awardCode) {
        AwardsWheelModel.OwnAwardBean ownAward = mInfoModel.getOwnAward();
        switch (awardCode) {
            case "R01":
                return ownAward.getR01();
            case "R02":
                return ownAward.getR02();
            case "R03":
                return ownAward.getR03();
            case "R04":
                return ownAward.getR04();
            case "R05":
                return ownAward.getR05();
            case "R06":
                return ownAward.getR06();
            default:
                return ownAward.getR01();
        }
    }

}
