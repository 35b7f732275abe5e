/*
 * Shows reward popups over an Activity and reports the user's choice back to a web page by running
 * a JavaScript function in the given web view. showEgg builds an egg dialog with either one
 * receive button or two choice buttons, depending on how many award images the model has, and
 * reveals them once an optional native ad has shown or failed. showGoldAward builds a coin dialog
 * with a double-receive button and a close button that appears after a countdown. Every choice
 * dismisses the dialog, may play a rewarded video, then reaches saveReceiveFn, which builds the
 * call from the shared fields mAwardType, mAwardId, mReceiveIndex and isDoubleAward. A doubled
 * coin award first opens a result dialog that reuses the activity and model stored by
 * showGoldAward.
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
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.component.sdk.R;
import com.component.sdk.data.entity.EggInfoV2Model;
import com.component.sdk.utils.AdInfoUtils;
import com.component.sdk.utils.BitmapUtils;
import com.component.sdk.utils.FilterUtils;
import com.component.sdk.utils.GatherVideoAdUtils;
import com.component.sdk.utils.LogUtils;
import com.component.sdk.utils.Utils;
import com.component.sdk.webview.ComponentAdWebview;
import com.torrivio.sdk.TorriVioService;
import com.torrivio.sdk.style.listeners.OnAdEventListener;

import java.util.List;

/**
 * One instance carries one flow at a time: each show method overwrites the activity, model, web
 * view and function-name fields that the later click, ad and video callbacks read.
 */
public class EggV2Dialog extends BaseDialog {

    private Activity mActivity;
    private EggInfoV2Model mInfoModel;
    /**
     * Target of every reported result; loadJSFunction runs the built script through it.
     */
    private ComponentAdWebview mComAdWebview;
    /**
     * Name of the page function that receives the award; saveReceiveFn appends the argument list
     * to it.
     */
    private String mReceiveFn;
    private String mCloseDialogFn;
    private View mDialogView;
    /**
     * Single receive button, assigned only by showReceiveRewardBtn; stays null in the two-choice
     * layout, which showReceiveBtn checks for.
     */
    private ImageView mImgReceiveReward;
    private TextView mTvRewardIndex0;
    private TextView mTvRewardIndex1;
    /**
     * 选择的奖励索引
     */
    private int mReceiveIndex;

    /**
     * Picks the argument shape in saveReceiveFn: 1 for the egg flow, 4 for the coin flow, and any
     * other value gives a call with no arguments.
     */
    private int mAwardType;
    /**
     * Award id sent to the page; set on click in the egg flow and up front in the coin flow.
     */
    private String mAwardId;

    /**
     * True only after a rewarded video closed as finished; decides both the result dialog and the
     * boolean argument in the coin flow.
     */
    private boolean isDoubleAward;

    public void showEgg(Activity activity, ComponentAdWebview componentAdWebview, EggInfoV2Model eggInfoV2Model, String closeDialogFn, String receiveFn) {

        // Returns without building anything when the activity cannot host a dialog.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        if (eggInfoV2Model == null) {
            LogUtils.showLogE("ComponentSDK", "infoModel ==null");
            return;
        }

        // Marks the egg flow so saveReceiveFn sends the award id with the chosen index.
        mAwardType = 1;

        mInfoModel = eggInfoV2Model;
        mActivity = activity;
        mComAdWebview = componentAdWebview;
        mReceiveFn = receiveFn;
        mCloseDialogFn = closeDialogFn;

        mDialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_egg_layout, null);
        // The dialog is not cancelable by back press or outside touch, so it can only close
        // through the handlers set below.
        mDialog = new AlertDialog.Builder(activity).setView(mDialogView).create();
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog is shown before its content is filled; any exception during setup, such as an
        // empty image list on get(0), is swallowed and leaves it shown as laid out so far.
        mDialog.show();

        try {
            FrameLayout adContainer = mDialogView.findViewById(R.id.adContainer);
            List<String> awardImgs = mInfoModel.getAwardData().getAwardImg();
            ImageView imgCode0 = mDialogView.findViewById(R.id.img_reward_code0);
            BitmapUtils.load(awardImgs.get(0), imgCode0);
            // Two or more images switch to the two-choice layout; with exactly one image only the
            // single receive button is used.
            if (awardImgs.size() > 1) {
                ImageView imgCode1 = mDialogView.findViewById(R.id.img_reward_code1);
                imgCode1.setVisibility(View.VISIBLE);
                BitmapUtils.load(awardImgs.get(1), imgCode1);
                // Button setup must run before showNativeAd or showReceiveBtn, because
                // showReceiveBtn only reveals views these methods have already stored.
                showSelectRewardBtn(adContainer);

                // With the popup ad enabled the buttons wait for the ad outcome; otherwise they
                // are revealed at once.
                if (mInfoModel.getPopupAdConfig().isShowFlag()) {
                    showNativeAd(activity, adContainer, true);
                } else {
                    showReceiveBtn(true);
                }


            } else {
                // Assigns mImgReceiveReward first, so the later showReceiveBtn(false) finds it
                // non-null.
                showReceiveRewardBtn(adContainer);

                if (mInfoModel.getPopupAdConfig().isShowFlag()) {
                    showNativeAd(activity, adContainer, false);
                } else {
                    showReceiveBtn(false);
                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * Hides the single button, shows the choice row, and labels two text buttons from the first
     * two award names, for example name "A" gives "我要 [A]".
     */
    private void showSelectRewardBtn(ViewGroup adContainer) {
        ImageView imgReceiveReward = mDialogView.findViewById(R.id.img_receive_reward);
        imgReceiveReward.setVisibility(View.GONE);

        RelativeLayout rlSelectReward = mDialogView.findViewById(R.id.layout_select_reward);
        rlSelectReward.setVisibility(View.VISIBLE);
        List<String> awardNames = mInfoModel.getAwardData().getAwardName();
        mTvRewardIndex0 = mDialogView.findViewById(R.id.tv_reward_index0);
        mTvRewardIndex0.setText(String.format("我要 [%s]", awardNames.get(0)));
        // Index and award id are fixed per button: this one always sends index 0 with the first
        // award id.
        mTvRewardIndex0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isFilter = AdInfoUtils.isFilter("ad_egg_touchuan_switch");
                // The click goes through FilterUtils with the switch result and the ad container;
                // the award handling runs in its finish callback.
                FilterUtils.filterEvent(adContainer, isFilter, new FilterUtils.OnClickFinishListener() {
                    @Override
                    public void onClickFinish(boolean isFilter) {
                        mReceiveIndex = 0;
                        // Dismissal comes first, so the video or the page call runs with the popup
                        // already gone.
                        dismiss();
                        String awardId = mInfoModel.getAwardData().getAwardId().get(0);
                        mAwardId = awardId;
                        // The video path is taken only when the free-receive status is 2 and the
                        // receive ad config is enabled; any other case reports at once.
                        if (mInfoModel.getAwardData().getFreeReceiveStatus() == 2 && mInfoModel.getReviceAdConfig().isShowFlag()) {
                            showGatherVideoAd();
                        } else {
                            saveReceiveFn();
                        }
                    }
                });
            }
        });

        mTvRewardIndex1 = mDialogView.findViewById(R.id.tv_reward_index1);
        mTvRewardIndex1.setText(String.format("我要 [%s]", awardNames.get(1)));
        // Same handling as the first button, but with index 1 and the second award id.
        mTvRewardIndex1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isFilter = AdInfoUtils.isFilter("ad_egg_touchuan_switch");
                FilterUtils.filterEvent(adContainer, isFilter, new FilterUtils.OnClickFinishListener() {
                    @Override
                    public void onClickFinish(boolean isFilter) {
                        mReceiveIndex = 1;
                        dismiss();
                        String awardId = mInfoModel.getAwardData().getAwardId().get(1);
                        mAwardId = awardId;
                        if (mInfoModel.getAwardData().getFreeReceiveStatus() == 2 && mInfoModel.getReviceAdConfig().isShowFlag()) {
                            showGatherVideoAd();
                        } else {
                            saveReceiveFn();
                        }
                    }
                });
            }
        });
    }

    /**
     * Hides the choice row and uses the pulsing image as the one button; it always reports index 0
     * with the first award id.
     */
    private void showReceiveRewardBtn(ViewGroup adContainer) {
        RelativeLayout rlSelectReward = mDialogView.findViewById(R.id.layout_select_reward);
        rlSelectReward.setVisibility(View.GONE);

        mImgReceiveReward = mDialogView.findViewById(R.id.img_receive_reward);
        showScaleAnim(mImgReceiveReward, 0.9f, 1.1f);
        mImgReceiveReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isFilter = AdInfoUtils.isFilter("ad_egg_touchuan_switch");
                FilterUtils.filterEvent(adContainer, isFilter, new FilterUtils.OnClickFinishListener() {
                    @Override
                    public void onClickFinish(boolean isFilter) {
                        mReceiveIndex = 0;
                        dismiss();
                        String awardId = mInfoModel.getAwardData().getAwardId().get(0);
                        mAwardId = awardId;
                        if (mInfoModel.getAwardData().getFreeReceiveStatus() == 2 && mInfoModel.getReviceAdConfig().isShowFlag()) {
                            showGatherVideoAd();
                        } else {
                            saveReceiveFn();
                        }
                    }
                });
            }
        });

    }

    /**
     * Loads the popup native ad into the container and reveals the receive buttons on show, render
     * failure or load failure, so the buttons appear whether or not the ad works.
     */
    private void showNativeAd(Activity activity, ViewGroup adContainer, boolean showSelectReward) {
        String advertId = mInfoModel.getPopupAdConfig().getAdvertId();
        // With no ad id there is nothing to load, so the buttons are revealed right away.
        if (TextUtils.isEmpty(advertId)) {
            showReceiveBtn(showSelectReward);
            return;
        }
        // Passes width 300 and height 0 to setAdSize.
        TorriVioService.nativeAd(advertId).setAdSize(300, 0).showAd(activity, adContainer, new OnAdEventListener() {

            @Override
            public void onAdShow() {

                showReceiveBtn(showSelectReward);
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onAdShowLoaded() {

            }

            @Override
            public void onRenderSuccess(View view) {

            }

            @Override
            public void onRenderFail(int i, String s) {

                showReceiveBtn(showSelectReward);
            }

            @Override
            public void onAdShowLoadFail(int i, String s) {

                showReceiveBtn(showSelectReward);
            }
        });
    }

    /**
     * Reveals the buttons of the active layout; the true branch needs both text buttons, the false
     * branch the receive image.
     */
    private void showReceiveBtn(boolean isShowSelectBtn) {
        if (!isShowSelectBtn) {
            if (mImgReceiveReward != null)
                mImgReceiveReward.setVisibility(View.VISIBLE);
        } else {
            if (mTvRewardIndex0 != null && mTvRewardIndex1 != null) {
                mTvRewardIndex0.setVisibility(View.VISIBLE);
                mTvRewardIndex1.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens the coin dialog; the award id is taken from the first entry because this flow offers
     * no selection.
     */
    public void showGoldAward(Activity activity, ComponentAdWebview componentAdWebview, EggInfoV2Model eggInfoV2Model, String closeDialogFn, String receiveFn) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        if (eggInfoV2Model == null) {
            return;
        }

        // Marks the coin flow so saveReceiveFn sends the award id with the double flag.
        mAwardType = 4;

        mInfoModel = eggInfoV2Model;
        mActivity = activity;
        mComAdWebview = componentAdWebview;
        mReceiveFn = receiveFn;
        mCloseDialogFn = closeDialogFn;
        mAwardId = eggInfoV2Model.getAwardData().getAwardId().get(0);

        mDialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_cpt_video_gold_double_layout, null);
        mDialog = new AlertDialog.Builder(mActivity).setView(mDialogView).create();
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.show();

        TextView tvGoldCount = mDialogView.findViewById(R.id.tv_gold_count);
        tvGoldCount.setText(String.valueOf(mInfoModel.getAwardData().getCoins()));

        // Double receive plays the rewarded video when the receive ad config is enabled; otherwise
        // it reports straight away with the current flag.
        LinearLayout llDoubleReceive = mDialogView.findViewById(R.id.ll_double_receive);
        showScaleAnim(llDoubleReceive, 0.9f, 1.1f);
        llDoubleReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mInfoModel.getReviceAdConfig().isShowFlag()) {
                    showGatherVideoAd();
                } else {
                    saveReceiveFn();
                }
            }
        });
        ImageView imgGoldLight = mDialogView.findViewById(R.id.img_gold0_light);
        showRotateAnim(imgGoldLight);

        FrameLayout adContainer = mDialogView.findViewById(R.id.adContainer);
        showGoldNativeAd(adContainer);

        TextView tvMineGoldCount = mDialogView.findViewById(R.id.tv_mine_gold_count);
        // Current balance text; the money line converts the same total with the model's exchange
        // rate through Utils.getGoldValue.
        tvMineGoldCount.setText(mInfoModel.getAwardData().getTotalCoins() + "≈");
        TextView tvMineGoldMoney = mDialogView.findViewById(R.id.tv_mine_gold_money);
        tvMineGoldMoney.setText(Utils.getGoldValue(mInfoModel.getAwardData().getTotalCoins(), mInfoModel.getAwardData().getExchangeRate()) + "元");
        TextView tv_count_timer = mDialogView.findViewById(R.id.tv_count_timer);
        ImageView img_dialog_close = mDialogView.findViewById(R.id.img_dialog_close);
        // After 3000 ms the timer text is hidden and the close button appears; closing clears the
        // double flag and reports the plain award.
        showCountDown(3000, new CountDownListener() {
            @Override
            public void onFinish() {
                try {
                    tv_count_timer.setVisibility(View.GONE);
                    img_dialog_close.setVisibility(View.VISIBLE);
                    img_dialog_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                            isDoubleAward = false;
                            saveReceiveFn();
                        }
                    });
                } catch (Exception e) {

                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                try {
                    // Rounds to whole seconds, e.g. 2400 ms gives 2.4 and shows "2s", 2600 ms
                    // shows "3s".
                    int seconds = Math.round(millisUntilFinished / (float) 1000);
                    tv_count_timer.setText(String.format("%ds", seconds));
                } catch (Exception e) {

                }

            }
        });


    }


    /**
     * Builds a second dialog with the same layout to show the credited coins; it replaces mDialog
     * and relies on mActivity and mInfoModel left by showGoldAward.
     */
    private void showGoldResult() {
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }

        mDialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_cpt_video_gold_double_layout, null);
        mDialog = new AlertDialog.Builder(mActivity).setView(mDialogView).create();
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.show();

        int goldCount = mInfoModel.getAwardData().getCoins();
        // Doubling adds the amount to itself, e.g. 50 coins become 100.
        if (isDoubleAward)
            goldCount += goldCount;
        TextView tvMineGoldCount = mDialogView.findViewById(R.id.tv_mine_gold_count);
        tvMineGoldCount.setText(mInfoModel.getAwardData().getTotalCoins() + "≈");
        TextView tvMineGoldMoney = mDialogView.findViewById(R.id.tv_mine_gold_money);
        // The money line is computed from total plus the credited coins, e.g. total 1000 and 100
        // credited converts 1100, while the count line above still shows the total alone.
        tvMineGoldMoney.setText(Utils.getGoldValue(mInfoModel.getAwardData().getTotalCoins() + goldCount, mInfoModel.getAwardData().getExchangeRate()) + "元");

        TextView tvGoldCount = mDialogView.findViewById(R.id.tv_gold_count);
        tvGoldCount.setText(String.valueOf(goldCount));

        TextView tv_count_timer = mDialogView.findViewById(R.id.tv_count_timer);
        tv_count_timer.setVisibility(View.GONE);

        ImageView img_dialog_close = mDialogView.findViewById(R.id.img_dialog_close);
        img_dialog_close.setVisibility(View.VISIBLE);
        // Here close only dismisses, because the award was already reported before this dialog
        // opened.
        img_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LinearLayout llDoubleReceiveDes = mDialogView.findViewById(R.id.ll_double_receive_des);
        // Both double-receive views are hidden so the result cannot be doubled again.
        llDoubleReceiveDes.setVisibility(View.GONE);
        LinearLayout llDoubleReceive = mDialogView.findViewById(R.id.ll_double_receive);
        llDoubleReceive.setVisibility(View.GONE);

        ImageView imgGoldLight = mDialogView.findViewById(R.id.img_gold0_light);
        showRotateAnim(imgGoldLight);

        FrameLayout adContainer = mDialogView.findViewById(R.id.adContainer);
        showGoldNativeAd(adContainer);
    }

    /**
     * Plays the receive rewarded video and reports the award when it closes; callers check the
     * same flag before calling, so the early return does not hit them.
     */
    private void showGatherVideoAd() {
        if (mInfoModel == null) {
            return;
        }

        if(!mInfoModel.getReviceAdConfig().isShowFlag()){
            return;
        }
        String advertId = mInfoModel.getReviceAdConfig().getAdvertId();
        // Without an ad id the award is reported directly and isDoubleAward keeps its current
        // value.
        if (TextUtils.isEmpty(advertId)) {
            saveReceiveFn();
            return;
        }
        showLoading("视频加载中...", mActivity, false);
        GatherVideoAdUtils.showGatherVideoAd(mActivity, advertId, new GatherVideoAdUtils.OnLookVideoAdListener() {
            @Override
            public void onVideoAdShow() {
                dismissLoading();
            }

            // Every close hides the loading view and reports the award; the double flag is set
            // only when the video was watched to the end.
            @Override
            public void onVideoAdClose(boolean isFinish) {
                dismissLoading();
                // Must precede saveReceiveFn, which reads this flag to pick the result dialog and
                // the argument.
                isDoubleAward = isFinish;
                saveReceiveFn();
            }
        });
    }

    /**
     * Loads a popup native ad into the coin dialog's container; no listener is given, since no
     * buttons wait on it.
     */
    private void showGoldNativeAd(ViewGroup adContainer) {
        // The flag and the ad id both come from the popup config.
        if(!mInfoModel.getPopupAdConfig().isShowFlag()){
            return;
        }
        String advertId = mInfoModel.getPopupAdConfig().getAdvertId();
        if (TextUtils.isEmpty(advertId)) {
            return;
        }
        // Passes width 320 and height 0 to setAdSize.
        TorriVioService.nativeAd(advertId).setAdSize(320, 0).showAd(mActivity, adContainer, null);
    }

    /**
     * Builds the page call: with name "onReceive" and award id "a1", the egg flow with index 1
     * gives onReceive("a1",1) and a doubled coin flow gives onReceive("a1",true).
     */
    private void saveReceiveFn() {
        String script;
        if (mAwardType == 1) {
            script = mReceiveFn + "(\"" + mAwardId + "\"," + mReceiveIndex + ")";
        } else if (mAwardType == 4) {
            // The result dialog opens before the script is sent, and only for a doubled award.
            if (isDoubleAward) showGoldResult();
            script = mReceiveFn + "(\"" + mAwardId + "\"," + isDoubleAward + ")";
        } else {
            script = mReceiveFn + "()";
        }
        loadJSFunction(script);
    }

    /**
     * Prefixes "javascript:" and passes the string to the web view's loadUrl; exceptions from that
     * call are swallowed.
     */
    private void loadJSFunction(String jsFunction) {
        jsFunction = "javascript:" + jsFunction;
        Log.e("ComponentSDK", "loadJSFunction---> function: " + jsFunction);
        try {
            mComAdWebview.loadUrl(jsFunction);
        } catch (Exception e) {

        }
    }
}
