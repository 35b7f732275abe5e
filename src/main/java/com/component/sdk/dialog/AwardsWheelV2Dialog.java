/*
 * Shows the popup that reports the awards from a wheel draw run inside a web page, then steers the
 * user toward ads. show() stores the activity, model, web view and two JavaScript callback names
 * in fields, and showDoubleSuccess, the ad helpers and the callback loaders read those fields
 * later, so show must run first. If the model asks for a reward advert, the popup closes at once
 * and an interstitial is requested. Otherwise show fills up to two award slots, places a native ad
 * and runs a three-second countdown before the close button works. The double button leads through
 * showGatherVideoAd to showDoubleSuccess, which rebuilds the popup with doubled counts; close
 * paths notify the page through the close callback.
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
import com.component.sdk.widgets.RoundRelativeLayout;
import com.torrivio.sdk.TorriVioService;
import com.torrivio.sdk.style.ad.DInterstitialAd;

import java.util.List;

public class AwardsWheelV2Dialog extends BaseDialog {

    /**
     * Set only by show and read later by showDoubleSuccess, the ad helpers and the JS callback
     * loaders.
     */
    private Activity mActivity;
    private AwardsWheelModel mInfoModel;
    /**
     * Web view on which loadCloseFn and loadShowVideoFn run the stored callback names.
     */
    private ComponentAdWebview mComAdWebView;

    private String mShowVideoCallBackFn;
    private String mCloseDialogCallBackFn;
    /**
     * Root view of the most recently inflated layout; showDoubleSuccess replaces it with a fresh
     * one.
     */
    private View mDialogView;

    public AwardsWheelV2Dialog() {
    }

    public void show(Activity activity, ComponentAdWebview componentAdWebview, AwardsWheelModel infoModel, String showVideoCallBackFn, String mCloseDialogCallBackFn) {
        // A missing, finishing or destroyed activity, or a null model, leaves every field
        // unchanged and shows nothing.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        if (infoModel == null) {
            return;
        }

        this.mActivity = activity;
        this.mInfoModel = infoModel;
        this.mComAdWebView = componentAdWebview;
        this.mShowVideoCallBackFn = showVideoCallBackFn;
        this.mCloseDialogCallBackFn = mCloseDialogCallBackFn;

        // The dialog is built and shown before the reward-advert check, so on that path it appears
        // and is dismissed straight away.
        mDialogView = createDialog(activity, R.layout.dialog_cpt_awards_wheel_chip_layout);
        mDialog.show();

        /** 需要展示插屏广告时直接关闭弹框 */
        if (infoModel.isRewardAdvertFlag()) {
            // Nothing else on the layout is filled in on this path, and neither JS callback is
            // called.
            dismiss();
            showInterstitialAd();
            return;
        }

        List<AwardsWheelModel.DrawAwardBean> drawAwardList = infoModel.getDrawAward();
        // With no awards the dialog stays up with the layout's defaults, and this method attaches
        // no double or close click listener.
        if (drawAwardList == null || drawAwardList.isEmpty()) {
            return;
        }

        /** 看广告赢2倍奖励 */
        RelativeLayout rl_video_double = mDialogView.findViewById(R.id.rl_video_double);

        final ImageView img_pop_double = mDialogView.findViewById(R.id.img_pop_double);
        showScaleAnim(img_pop_double, 0.8f, 1.1f);

        // Clicking closes this popup first; showGatherVideoAd may then open a new one through
        // showDoubleSuccess.
        rl_video_double.setOnClickListener(v -> {
            dismiss();
            showGatherVideoAd();
        });


        final TextView tv_remain = mDialogView.findViewById(R.id.tv_remain);
        tv_remain.setText("抽奖剩余" + mInfoModel.getDrawTimes() + "次");

        // The first list entry always fills slot 1, and only the first two entries are ever shown.
        final AwardsWheelModel.DrawAwardBean drawAwardBean_1 = drawAwardList.get(0);

        LinearLayout ll_award_chip1 = mDialogView.findViewById(R.id.ll_award_chip1);

        /** 奖励1 */
        final ImageView img_chip1 = mDialogView.findViewById(R.id.img_chip1);
        img_chip1.setImageResource(getAwardsImg(drawAwardBean_1.getCode()));

        TextView tv_chip1_name = mDialogView.findViewById(R.id.tv_chip1_name);
        tv_chip1_name.setText(getAwardsName(drawAwardBean_1.getCode()));

        TextView tv_chip1_award_count = mDialogView.findViewById(R.id.tv_chip1_award_count);
        tv_chip1_award_count.setText("x" + drawAwardBean_1.getCount());

        final ImageView img_own_award_img1 = mDialogView.findViewById(R.id.img_own_award_img1);
        img_own_award_img1.setImageResource(getAwardsImg(drawAwardBean_1.getCode()));

        final TextView tv_own_award_count1 = mDialogView.findViewById(R.id.tv_own_award_count1);
        // The owned count over a fixed 50, e.g. an owned value of "7" shows "7/50".
        tv_own_award_count1.setText(getOwnAwardCount(drawAwardBean_1.getCode()) + "/50");

        // A second award shows slot 2 and its owned-count box; a single award hides slot 2.
        if (drawAwardList.size() > 1) {
            /** 奖励2 */
            final AwardsWheelModel.DrawAwardBean drawAwardBean_2 = drawAwardList.get(1);

            LinearLayout ll_award_chip2 = mDialogView.findViewById(R.id.ll_award_chip2);
            ll_award_chip2.setVisibility(View.VISIBLE);

            final ImageView img_chip2 = mDialogView.findViewById(R.id.img_chip2);
            img_chip2.setImageResource(getAwardsImg(drawAwardBean_2.getCode()));

            TextView tv_chip2_name = mDialogView.findViewById(R.id.tv_chip2_name);
            tv_chip2_name.setText(getAwardsName(drawAwardBean_2.getCode()));

            TextView tv_chip2_award_count = mDialogView.findViewById(R.id.tv_chip2_award_count);
            tv_chip2_award_count.setText("x" + drawAwardBean_2.getCount());

            final RoundRelativeLayout layoutOwn2 = mDialogView.findViewById(R.id.layoutOwn2);
            layoutOwn2.setVisibility(View.VISIBLE);
            final ImageView img_own_award_img2 = mDialogView.findViewById(R.id.img_own_award_img2);
            img_own_award_img2.setImageResource(getAwardsImg(drawAwardBean_2.getCode()));

            final TextView tv_own_award_count2 = mDialogView.findViewById(R.id.tv_own_award_count2);
            tv_own_award_count2.setText(getOwnAwardCount(drawAwardBean_2.getCode()) + "/50");
        } else {
            LinearLayout ll_award_chip2 = mDialogView.findViewById(R.id.ll_award_chip2);
            ll_award_chip2.setVisibility(View.GONE);
        }

        /** 信息流广告 */
        final FrameLayout adContainer = mDialogView.findViewById(R.id.adContainer);
        // May place nothing, depending on the information advert scene's id and show flag.
        showGatherNativeAd(adContainer);


        final TextView tv_receive = mDialogView.findViewById(R.id.tv_receive);
        // Counts 3000 ms on the receive button; a tick at 2400 ms gives 2.4, rounded to "2s".
        // Until onFinish runs, the button has no click listener, so this path cannot close the
        // popup early.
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
                    // Dismisses first, then tells the page the popup was closed.
                    loadCloseFn();
                });
            }
        });
    }


    /** 看广告领取2倍奖励成功弹框 - start */

    /**
     * 看广告领取2倍奖励成功弹框
     */
    public void showDoubleSuccess() {
        // Depends on the fields stored by show; if show returned before storing them, this returns
        // here.
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }

        if (mInfoModel == null) {
            return;
        }

        // A new dialog is inflated rather than updating the old view, so every slot is filled
        // again with doubled values.
        mDialogView = createDialog(mActivity, R.layout.dialog_cpt_awards_wheel_chip_layout);
        mDialog.show();

        List<AwardsWheelModel.DrawAwardBean> drawAwardList = mInfoModel.getDrawAward();
        if (drawAwardList == null || drawAwardList.isEmpty()) {
            return;
        }


        /** 看广告赢2倍奖励 */
        RelativeLayout rl_video_double = mDialogView.findViewById(R.id.rl_video_double);
        // The double offer is hidden, since the reward has already been doubled.
        rl_video_double.setVisibility(View.GONE);

        final TextView tv_remain = mDialogView.findViewById(R.id.tv_remain);
        tv_remain.setText("抽奖剩余" + mInfoModel.getDrawTimes() + "次");

        final AwardsWheelModel.DrawAwardBean drawAwardBean_1 = drawAwardList.get(0);

        LinearLayout ll_award_chip1 = mDialogView.findViewById(R.id.ll_award_chip1);

        /** 奖励1 */
        final ImageView img_chip1 = mDialogView.findViewById(R.id.img_chip1);
        img_chip1.setImageResource(getAwardsImg(drawAwardBean_1.getCode()));

        TextView tv_chip1_name = mDialogView.findViewById(R.id.tv_chip1_name);
        tv_chip1_name.setText(getAwardsName(drawAwardBean_1.getCode()));

        TextView tv_chip1_award_count = mDialogView.findViewById(R.id.tv_chip1_award_count);
        // Shows the doubled amount, e.g. a count of 3 shows "x6".
        tv_chip1_award_count.setText("x" + (drawAwardBean_1.getCount() * 2));

        final ImageView img_own_award_img1 = mDialogView.findViewById(R.id.img_own_award_img1);
        img_own_award_img1.setImageResource(getAwardsImg(drawAwardBean_1.getCode()));

        final TextView tv_own_award_count1 = mDialogView.findViewById(R.id.tv_own_award_count1);
        // Adds the doubled amount to the owned count, e.g. owned "12" and count 3 give "18/50".
        tv_own_award_count1.setText((getOwnAwardCount(drawAwardBean_1.getCode()) + (drawAwardBean_1.getCount() * 2)) + "/50");

        if (drawAwardList.size() > 1) {
            /** 奖励2 */
            final AwardsWheelModel.DrawAwardBean drawAwardBean_2 = drawAwardList.get(1);

            LinearLayout ll_award_chip2 = mDialogView.findViewById(R.id.ll_award_chip2);
            ll_award_chip2.setVisibility(View.VISIBLE);

            final ImageView img_chip2 = mDialogView.findViewById(R.id.img_chip2);
            img_chip2.setImageResource(getAwardsImg(drawAwardBean_2.getCode()));

            TextView tv_chip2_name = mDialogView.findViewById(R.id.tv_chip2_name);
            tv_chip2_name.setText(getAwardsName(drawAwardBean_2.getCode()));

            TextView tv_chip2_award_count = mDialogView.findViewById(R.id.tv_chip2_award_count);
            tv_chip2_award_count.setText("x" + (drawAwardBean_2.getCount() * 2));

            final RoundRelativeLayout layoutOwn2 = mDialogView.findViewById(R.id.layoutOwn2);
            layoutOwn2.setVisibility(View.VISIBLE);
            final ImageView img_own_award_img2 = mDialogView.findViewById(R.id.img_own_award_img2);
            img_own_award_img2.setImageResource(getAwardsImg(drawAwardBean_2.getCode()));

            final TextView tv_own_award_count2 = mDialogView.findViewById(R.id.tv_own_award_count2);
            tv_own_award_count2.setText((getOwnAwardCount(drawAwardBean_2.getCode()) + (drawAwardBean_2.getCount() * 2)) + "/50");
        } else {
            LinearLayout ll_award_chip2 = mDialogView.findViewById(R.id.ll_award_chip2);
            ll_award_chip2.setVisibility(View.GONE);
        }

        /** 信息流广告 */
        final FrameLayout adContainer = mDialogView.findViewById(R.id.adContainer);
        showGatherNativeAd(adContainer);

        final TextView tv_receive = mDialogView.findViewById(R.id.tv_receive);
        showCountDown(3000, new CountDownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_receive.setText(String.format("%ds", Math.round(millisUntilFinished / 1000f)));
            }

            @Override
            public void onFinish() {
                tv_receive.setText("我知道了");
                // This close only dismisses; unlike the close in show, it does not call the page's
                // close callback.
                tv_receive.setOnClickListener(v -> {
                    dismiss();
                });
            }
        });
    }

    /** 看广告领取2倍奖励成功弹框 - end */


    /**
     * 获取当前奖励的图片
     */
    static int getAwardsImg(String awardCode) {
        // Maps an award code to its image; unknown codes fall back to the R01 image, and a null
        // code throws NullPointerException at the string switch.
        switch (awardCode) {
            case "R01":
                return R.drawable.img_cpt_aw_r01;
            case "R02":
                return R.drawable.img_cpt_aw_r02_v2;
            case "R03":
                return R.drawable.img_cpt_aw_r03_v2;
            case "R04":
                return R.drawable.img_cpt_aw_r04_v2;
            case "R05":
                return R.drawable.img_cpt_aw_r05_v2;
            case "R06":
                return R.drawable.img_cpt_aw_r06_v2;
            default:
                return R.drawable.img_cpt_aw_r01;
        }
    }

    /**
     * 获取当前奖励的名称
     */
    static String getAwardsName(String awardCode) {
        // Same code mapping as getAwardsImg, with unknown codes falling back to the R01 name.
        switch (awardCode) {
            case "R01":
                return "华为P30\u00a0pro";
            case "R02":
                return "绛天战甲-铠";
            case "R03":
                return "秘密基地-刘禅";
            case "R04":
                return "演武夺筹-程咬金";
            case "R05":
                return "瓷语鉴心-露娜";
            case "R06":
                return "白晶晶 芈月";
            default:
                return "华为P30\u00a0pro";
        }
    }

    /**
     * 已拥有的奖励数量
     */
    private int getOwnAwardCount(String awardCode) {
        // A value that is not a decimal integer makes parseInt throw NumberFormatException, which
        // reaches the caller.
        return Integer.parseInt(getOwnAwardCountStr(awardCode));
    }

    private String getOwnAwardCountStr(String awardCode) {
        // Reads the owned-award bean from the model; unknown codes read the R01 field, matching
        // the image and name fallbacks.
        AwardsWheelModel.OwnAwardBean ownAwardBean = mInfoModel.getOwnAward();

        switch (awardCode) {
            case "R01":
                return ownAwardBean.getR01();
            case "R02":
                return ownAwardBean.getR02();
            case "R03":
                return ownAwardBean.getR03();
            case "R04":
                return ownAwardBean.getR04();
            case "R05":
                return ownAwardBean.getR05();
            case "R06":
                return ownAwardBean.getR06();
            default:
                return ownAwardBean.getR01();
        }
    }

    private void loadCloseFn() {
        // Any exception, including one from a null web view, is caught and ignored, so the close
        // path goes on without the page being told.
        try {
            mComAdWebView.loadJSFunction(mCloseDialogCallBackFn);
        } catch (Exception e) {

        }
    }

    private void loadShowVideoFn() {
        try {
            mComAdWebView.loadJSFunction(mShowVideoCallBackFn);
        } catch (Exception e) {

        }
    }

    /**
     * Shows a whole-second countdown in the given label for three seconds, then hides the label
     * and reveals the close icon; view errors in either step are swallowed.
     */
    private void showCountTimer(TextView tv_count_timer, ImageView img_dialog_close) {
        showCountDown(3 * 1000, new CountDownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                try {
                    tv_count_timer.setText(String.format("%d", Math.round(millisUntilFinished / 1000f)));
                } catch (Exception e) {
                }
            }

            @Override
            public void onFinish() {
                try {
                    tv_count_timer.setVisibility(View.GONE);
                    img_dialog_close.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 信息流广告
     */
    private void showGatherNativeAd(FrameLayout groupExpressContainer) {
        // Both a non-empty advert id and a true show flag are needed before a native ad is
        // requested.
        String advertId = mInfoModel.getInformationAdvertScene().getAdvertId();
        if (TextUtils.isEmpty(advertId)) {
            return;
        }

        if (!mInfoModel.getInformationAdvertScene().isShowFlag()) {
            return;
        }

        // Requests a 300-wide native ad with the dislike control bound, placed into the given
        // container.
        TorriVioService.nativeAd(advertId)
                .setAdSize(300f, 0)
                .setBindDislike(true)
                .showAd(mActivity, groupExpressContainer, null);
    }

    /**
     * 显示激励视频广告
     */
    private void showGatherVideoAd() {
        // An empty advert id or an off show flag is treated as a finished video: the page's
        // show-video callback runs and the doubled popup opens.
        if (TextUtils.isEmpty(mInfoModel.getDoubleGetAdvertScene().getAdvertId())) {
            /** 直接显示双倍领取成功 */
            loadShowVideoFn();
            showDoubleSuccess();
            return;
        }

        if (!mInfoModel.getDoubleGetAdvertScene().isShowFlag()) {
            /** 直接显示双倍领取成功 */
            loadShowVideoFn();
            showDoubleSuccess();
            return;
        }

        // The loading indicator is dismissed when the video shows or when it closes.
        showLoading("视频加载中...", mActivity, false);

        GatherVideoAdUtils.showGatherVideoAd(mActivity, mInfoModel.getDoubleGetAdvertScene().getAdvertId(), new GatherVideoAdUtils.OnLookVideoAdListener() {
            @Override
            public void onVideoAdShow() {
                dismissLoading();
            }

            @Override
            public void onVideoAdClose(boolean isVerify) {
                dismissLoading();

                // Only a verified view earns the doubled popup.
                if (!isVerify) {
                    // No reward: the page hears the plain close, as from "我知道了".
                    loadCloseFn();
                    return;
                }
                // The page is told about the video before the doubled popup is built.
                loadShowVideoFn();
                showDoubleSuccess();
            }
        });
    }


    /**
     * Requests an interstitial under the same id and show-flag checks; if either fails, nothing
     * further happens because the popup was already dismissed.
     */
    private void showInterstitialAd() {
        String advertId = mInfoModel.getMysteryBoxAdvertScene().getAdvertId();
        if (TextUtils.isEmpty(advertId)) {
            return;
        }

        if (!mInfoModel.getMysteryBoxAdvertScene().isShowFlag()) {
            return;
        }

        ((DInterstitialAd) TorriVioService.interstitialAd(mInfoModel.getMysteryBoxAdvertScene().getAdvertId())
                .setAdSize(320f, 0f))
                .showAd(mActivity, null);
    }
}
