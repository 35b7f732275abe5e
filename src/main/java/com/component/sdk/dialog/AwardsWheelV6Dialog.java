package com.component.sdk.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.component.sdk.ComponentSDK;
import com.component.sdk.R;
import com.component.sdk.data.entity.AwardsWheelModelV6;
import com.component.sdk.utils.AdInfoUtils;
import com.component.sdk.utils.FilterUtils;
import com.component.sdk.utils.GatherVideoAdUtils;
import com.component.sdk.utils.LogUtils;
import com.component.sdk.utils.ViewUtils;
import com.component.sdk.webview.ComponentAdWebview;
import com.component.sdk.widgets.RoundRelativeLayout;
import com.torrivio.sdk.TorriVioService;
import com.torrivio.sdk.style.ad.DInterstitialAd;
import com.torrivio.sdk.style.listeners.OnAdEventListener;

import java.util.List;

/**
 * Prize-wheel result dialog. It shows up to two prize fragments and the user's owned counts, then
 * reports back to the web page through the JS callback names passed to show(). The host must
 * forward onResume and onStop for the deferred video logic to work.
 */
public class AwardsWheelV6Dialog extends BaseDialog {
    private View mDialogView;
    private ImageView img_dialog_bg;
    private Activity mActivity;
    private AwardsWheelModelV6 mInfoModel;
    private ComponentAdWebview mComAdWebView;
    private String mShowVideoCallBackFn, mCloseDialogCallBackFn, mAutomaticLotteryFn;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isAdClick;
    private boolean isOnResume;

    /**
     * Maps a prize code to its drawable. Unknown codes fall back to the R01 image. A null code
     * throws NullPointerException, because a String switch dereferences it.
     */
    private int getAwardsImg(String code) {
        int awardsImg;
        switch (code) {
            case "R01":
                awardsImg = R.drawable.img_cpt_aw_r01_v4;
                break;
            case "R02":
                awardsImg = R.drawable.award2;
                break;
            case "R03":
                awardsImg = R.drawable.award3;
                break;
            case "R04":
                awardsImg = R.drawable.award4;
                break;
            case "R05":
                awardsImg = R.drawable.award5;
                break;
            case "R06":
                awardsImg = R.drawable.award6;
                break;
            case "R07":
                awardsImg = R.drawable.award7;
                break;
            case "R08":
                awardsImg = R.drawable.award8;
                break;
            case "R09":
                awardsImg = R.drawable.award9;
                break;
            case "R10":
                awardsImg = R.drawable.award10;
                break;
            case "R11":
                awardsImg = R.drawable.award11;
                break;
            case "R12":
                awardsImg = R.drawable.award12;
                break;
            case "R13":
                awardsImg = R.drawable.award13;
                break;
            case "R14":
                awardsImg = R.drawable.award14;
                break;
            case "R15":
                awardsImg = R.drawable.award15;
                break;
            case "R16":
                awardsImg = R.drawable.award16;
                break;
            case "R17":
                awardsImg = R.drawable.award17;
                break;
            case "R18":
                awardsImg = R.drawable.award18;
                break;
            case "R19":
                awardsImg = R.drawable.award19;
                break;
            case "R20":
                awardsImg = R.drawable.award20;
                break;
            case "R21":
                awardsImg = R.drawable.award21;
                break;
            default:
                awardsImg = R.drawable.img_cpt_aw_r01_v4;
                break;
        }

        return awardsImg;
    }

    /**
     * Unknown codes, R01 included, fall to the default name.
     */
    private String getAwardsName(String code) {
        String name;
        switch (code) {
            case "R02":
                name = "后羿·黄金射手座";
                break;
            case "R03":
                name = "孙悟空·地狱火";
                break;
            case "R04":
                name = "孙尚香·末日机甲";
                break;
            case "R05":
                name = "鲁班七号·电玩小子";
                break;
            case "R06":
                name = "安琪拉·心灵骇客";
                break;
            case "R07":
                name = "亚瑟·心灵战警";
                break;
            case "R08":
                name = "虞姬·云霓雀翎";
                break;
            case "R09":
                name = "妲己·女仆咖啡";
                break;
            case "R10":
                name = "干将莫邪·久胜战神";
                break;
            case "R11":
                name = "铠·曙光守护者";
                break;
            case "R12":
                name = "貂蝉·仲夏夜之梦";
                break;
            case "R13":
                name = "瑶·遇见神鹿";
                break;
            case "R14":
                name = "甄姬·冰雪圆舞曲";
                break;
            case "R15":
                name = "吕布·末日机甲";
                break;
            case "R16":
                name = "李信·一念神魔";
                break;
            case "R17":
                name = "小乔·青蛇";
                break;
            case "R18":
                name = "韩信·白龙吟";
                break;
            case "R19":
                name = "赵云·忍·炎影";
                break;
            case "R20":
                name = "夏侯惇·乘风破浪";
                break;
            case "R21":
                name = "蔡文姬·舞动绿茵";
                break;
            default:
                name = "iQoo7";
                break;
        }
        return name;
    }

    /**
     * Integer.parseInt throws NumberFormatException for a null or non-numeric count. Nothing
     * catches it, so show() stops partway through filling the views.
     */
    private int getOwnAwardCount(String code) {
        return Integer.parseInt(getOwnAwardCountStr(code));
    }

    /**
     * Unknown codes read the R01 count. A null getOwnAward() throws before the switch.
     */
    private String getOwnAwardCountStr(String code) {
        AwardsWheelModelV6.OwnAwardBean ownAward = mInfoModel.getOwnAward();

        String count;
        switch (code) {
            case "R01":
                count = ownAward.getR01();
                break;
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
            case "R07":
                count = ownAward.getR07();
                break;
            case "R08":
                count = ownAward.getR08();
                break;
            case "R09":
                count = ownAward.getR09();
                break;
            case "R10":
                count = ownAward.getR10();
                break;
            case "R11":
                count = ownAward.getR11();
                break;
            case "R12":
                count = ownAward.getR12();
                break;
            case "R13":
                count = ownAward.getR13();
                break;
            case "R14":
                count = ownAward.getR14();
                break;
            case "R15":
                count = ownAward.getR15();
                break;
            case "R16":
                count = ownAward.getR16();
                break;
            case "R17":
                count = ownAward.getR17();
                break;
            case "R18":
                count = ownAward.getR18();
                break;
            case "R19":
                count = ownAward.getR19();
                break;
            case "R20":
                count = ownAward.getR20();
                break;
            case "R21":
                count = ownAward.getR21();
                break;
            default:
                count = ownAward.getR01();
                break;
        }
        return count;
    }

    /**
     * 加载 直接弹出视频广告事件
     */
    private void loadShowVideoFn() {
        // Any exception from the webview call is discarded, so the page gets no callback and the
        // caller gets no error.
        try {
            mComAdWebView.loadJSFunction(mShowVideoCallBackFn);
        } catch (Exception e) {

        }
    }

    /**
     * 加载 关闭弹窗事件
     */
    private void loadCloseFn() {
        try {
            mComAdWebView.loadJSFunction(mCloseDialogCallBackFn);
        } catch (Exception e) {

        }
    }

    private void showGatherVideoAd() {

        // With no advert id, or with the show flag off, the page callback fires at once. Otherwise
        // the page gets the video callback after a watched ad closes, or the close callback.
        if (TextUtils.isEmpty(mInfoModel.getDoubleGetAdvertScene().getAdvertId())) {
            loadShowVideoFn();
            return;
        }
        if (!mInfoModel.getDoubleGetAdvertScene().isShowFlag()) {
            loadShowVideoFn();
            return;
        }

        showLoading("视频加载中...", mActivity, false);

        GatherVideoAdUtils.showGatherVideoAd(mActivity,
                mInfoModel.getDoubleGetAdvertScene().getAdvertId(),
                new GatherVideoAdUtils.OnLookVideoAdListener() {
                    @Override
                    public void onVideoAdShow() {
                        dismissLoading();
                    }

                    @Override
                    public void onVideoAdClose(boolean verifyMsg) {
                        dismissLoading();
                        if (!verifyMsg) {
                            loadCloseFn();
                            return;
                        }
                        loadShowVideoFn();
                    }
                });
    }

    /**
     * 加载 抽奖事件
     */
    private void loadAutomaticLotteryFn() {
        try {
            mComAdWebView.loadJSFunction(mAutomaticLotteryFn);
        } catch (Exception e) {

        }
    }

    private void showInterstitialAd() {
        // Unlike the other ad helpers, this one tolerates a null model, since it runs right after
        // dismiss() on the reward-advert path.
        if (mInfoModel == null) {
            return;
        }

        if (TextUtils.isEmpty(mInfoModel.getMysteryBoxAdvertScene().getAdvertId())) {
            return;
        }

        if (!mInfoModel.getMysteryBoxAdvertScene().isShowFlag()) {
            return;
        }

        DInterstitialAd ad = (DInterstitialAd) TorriVioService.interstitialAd(mInfoModel.getMysteryBoxAdvertScene().getAdvertId())
                .setAdSize(300, 0);
        ad.showAd(mActivity, null);
    }

    /**
     * Pairs with the 500 ms check in the click handler. If the ad click sent the user away, the
     * delayed check sees isOnResume false, and the video plays here on return instead. Clearing
     * isAdClick first keeps it from playing twice.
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

    private void showGatherNativeAd(FrameLayout ad_container) {
        String id = mInfoModel.getInformationAdvertScene().getAdvertId();
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (!mInfoModel.getInformationAdvertScene().isShowFlag()) {
            return;
        }

        TorriVioService.nativeAd(id)
                .setAdSize(300, 0)
                .setBindDislike(true)
                .showAd(mActivity, ad_container, new OnAdEventListener() {
                    @Override
                    public void onAdShowLoaded() {

                    }

                    @Override
                    public void onAdShowLoadFail(int code, String message) {

                    }

                    @Override
                    public void onRenderFail(int code, String message) {

                    }

                    @Override
                    public void onRenderSuccess(View view) {
                        LogUtils.showLogE("ComponentSDK", "onRenderSuccess============> view.getHeight:" + view.getHeight());
                    }

                    // Grows the background to cover the ad. For example, 380 dp at density 3 is
                    // 1140 px, and with a 200 px container the height becomes 1340 px. Exceptions,
                    // such as a null img_dialog_bg, are discarded and leave the background
                    // unchanged.
                    @Override
                    public void onAdShow() {
                        try {
                            ViewGroup.LayoutParams layoutParams = img_dialog_bg.getLayoutParams();

                            layoutParams.height = ViewUtils.dp2px(ComponentSDK.getContext(), 380) + ad_container.getHeight();
                            LogUtils.showLogE("ComponentSDK", "onAdShow============> layoutParams.height:" + layoutParams.height);
                            img_dialog_bg.setLayoutParams(layoutParams);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onAdClick() {

                    }

                    @Override
                    public void onAdClose() {
                    }
                });
    }

    public void show(final Activity mActivity, final ComponentAdWebview mComAdWebView, final AwardsWheelModelV6 mInfoModel, String mShowVideoCallBackFn,
                     String mCloseDialogCallBackFn, String mAutomaticLotteryFn) {
        // A finishing or destroyed activity cannot host a dialog window, so nothing is stored or
        // shown.
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        if (mInfoModel == null) {
            return;
        }

        // Fields are stored before the dialog is built, because the helpers and listeners read
        // them rather than the parameters.
        this.mActivity = mActivity;
        this.mInfoModel = mInfoModel;
        this.mComAdWebView = mComAdWebView;
        this.mShowVideoCallBackFn = mShowVideoCallBackFn;
        this.mCloseDialogCallBackFn = mCloseDialogCallBackFn;
        this.mAutomaticLotteryFn = mAutomaticLotteryFn;
        mDialogView = createDialog(mActivity, R.layout.dialog_cpt_awards_wheel_v6_layout);
        mDialog.show();

        // In reward-advert mode, the dialog is shown and dismissed at once, and an interstitial
        // takes its place. None of the views below are bound.
        if (this.mInfoModel.isRewardAdvertFlag()) {
            dismiss();
            showInterstitialAd();
            return;
        }

        final List<AwardsWheelModelV6.DrawAwardBean> drawAward = mInfoModel.getDrawAward();

        // A null or empty list returns with the dialog still showing the layout as inflated, with
        // no text, images or click handlers set.
        if (drawAward == null || drawAward.isEmpty()) {
            return;
        }

        img_dialog_bg = mDialogView.findViewById(R.id.img_dialog_bg);
        FrameLayout adContainer = mDialogView.findViewById(R.id.adContainer);

        // The native ad is requested before the click handler is bound. FilterUtils receives the
        // same container and reports through isClickAd whether the tap counted as an ad click.
        showGatherNativeAd(adContainer);

        RelativeLayout rl_video_double = mDialogView.findViewById(R.id.rl_video_double);
        final FrameLayout finalAdContainer = adContainer;
        rl_video_double.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isFilter = AdInfoUtils.isFilter("ad_awards_wheel_v5_touchuan_switch");
                LogUtils.showLogE("ComponentSDK", "isFilter=========> " + isFilter);
                FilterUtils.filterEvent(finalAdContainer, isFilter, new FilterUtils.OnClickFinishListener() {
                    @Override
                    public void onClickFinish(boolean isClickAd) {
                        dismiss();

                        // In non-advertising mode the button only tells the page to close, and no
                        // video is shown.
                        if (!mInfoModel.isAdvertising()) {
                            loadCloseFn();
                        } else {
                            isAdClick = isClickAd;
                            // If the tap was not an ad click, the video plays now. If it was, the
                            // video waits 500 ms on the main looper. It plays then only if the
                            // activity is still resumed; otherwise onResume plays it when the user
                            // returns.
                            if (!isAdClick) {
                                showGatherVideoAd();
                            } else {
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isOnResume) {
                                            isAdClick = false;
                                            showGatherVideoAd();
                                        }
                                    }
                                }, 500);
                            }
                        }
                    }
                });
            }
        });

        ImageView img_pop_double = mDialogView.findViewById(R.id.img_pop_double);
        showScaleAnim(img_pop_double, 0.8f, 1.0f);

        TextView tv_remain = mDialogView.findViewById(R.id.tv_remain);
        // The remaining-draws count sits in its own font colour between the two label parts.
        tv_remain.setText(Html.fromHtml("<font color='#5C93E2'>抽奖剩余</font><font color='#FBE04D'>"
                + mInfoModel.getDrawTimes() + "</font><font color='#5C93E2'>次</font>"));

        // Only the first two prizes are displayed; further list entries are ignored.
        AwardsWheelModelV6.DrawAwardBean award1 = drawAward.get(0);

        LinearLayout ll_award_chip1 = mDialogView.findViewById(R.id.ll_award_chip1);

        final ImageView img_chip1 = mDialogView.findViewById(R.id.img_chip1);
        img_chip1.setImageResource(getAwardsImg(award1.getCode()));

        TextView tv_chip1_name = mDialogView.findViewById(R.id.tv_chip1_name);
        tv_chip1_name.setText(getAwardsName(award1.getCode()));

        TextView tv_chip1_award_count = mDialogView.findViewById(R.id.tv_chip1_award_count);
        // Shows the prize quantity, e.g. count 3 becomes "x3".
        tv_chip1_award_count.setText("x" + award1.getCount());

        ImageView img_own_award_img1 = mDialogView.findViewById(R.id.img_own_award_img1);
        img_own_award_img1.setImageResource(getAwardsImg(award1.getCode()));

        TextView tv_own_award_count1 = mDialogView.findViewById(R.id.tv_own_award_count1);
        // Shows the owned count out of a fixed 50, e.g. "12/50".
        tv_own_award_count1.setText(getOwnAwardCount(award1.getCode()) + "/50");

        if (drawAward.size() > 1) {
            AwardsWheelModelV6.DrawAwardBean award2 = drawAward.get(1);

            LinearLayout ll_award_chip2 = mDialogView.findViewById(R.id.ll_award_chip2);
            ll_award_chip2.setVisibility(View.VISIBLE);

            final ImageView img_chip2 = mDialogView.findViewById(R.id.img_chip2);
            img_chip2.setImageResource(getAwardsImg(award2.getCode()));

            TextView tv_chip2_name = mDialogView.findViewById(R.id.tv_chip2_name);
            tv_chip2_name.setText(getAwardsName(award2.getCode()));

            TextView tv_chip2_award_count = mDialogView.findViewById(R.id.tv_chip2_award_count);
            tv_chip2_award_count.setText("x" + award2.getCount());

            RoundRelativeLayout layoutOwn2 = mDialogView.findViewById(R.id.layoutOwn2);
            layoutOwn2.setVisibility(View.VISIBLE);

            ImageView img_own_award_img2 = mDialogView.findViewById(R.id.img_own_award_img2);
            img_own_award_img2.setImageResource(getAwardsImg(award2.getCode()));

            TextView tv_own_award_count2 = mDialogView.findViewById(R.id.tv_own_award_count2);
            tv_own_award_count2.setText(getOwnAwardCount(award2.getCode()) + "/50");
        } else {
            LinearLayout ll_award_chip2 = mDialogView.findViewById(R.id.ll_award_chip2);
            ll_award_chip2.setVisibility(View.GONE);
        }

        final ImageView img_video_ad = mDialogView.findViewById(R.id.img_video_ad);

        final TextView tv_cancel = mDialogView.findViewById(R.id.tv_cancel);
        // Advertising mode hides the remaining-draws text and shows the video marker. The cancel
        // link also dismisses and then plays the video, so both exits lead to the ad.
        if (mInfoModel.isAdvertising()) {// 展示视频广告
            tv_remain.setVisibility(View.GONE);

            img_video_ad.setVisibility(View.VISIBLE);

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                    showGatherVideoAd();
                }
            });

            // The cancel link appears only once the 3000 ms countdown finishes, so it cannot be
            // tapped during the first three seconds.
            showCountDown(3000, new CountDownListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    tv_cancel.setVisibility(View.VISIBLE);
                }
            });
        } else {
            // In this mode no cancel link is shown.
            tv_remain.setVisibility(View.VISIBLE);

            img_video_ad.setVisibility(View.GONE);

            tv_cancel.setVisibility(View.GONE);
        }
    }
}
