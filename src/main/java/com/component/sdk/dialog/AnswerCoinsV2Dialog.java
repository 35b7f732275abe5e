/*
 * Shows the quiz reward and failure dialogs on top of BaseDialog, using its createDialog, mDialog,
 * showCountDown, showLoading and dismiss. show with full arguments displays the reward, a double
 * button and a delayed close button. showError displays a wrong-answer or timeout screen with a
 * retry button whose action depends on the button status. Both store the web view and two JS
 * function strings; mFn1 or mFn2 is later sent back to the web view depending on the user's
 * choice. Video ads go through GatherVideoAdUtils, and when no ad id is set or its show flag is
 * false, the follow-up step runs at once.
 */
package com.component.sdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.theone.utils.view.ToastUtil;
import com.component.sdk.R;
import com.component.sdk.data.entity.AnswerCoinsModel;
import com.component.sdk.utils.GatherVideoAdUtils;
import com.component.sdk.utils.Utils;
import com.component.sdk.webview.ComponentAdWebview;
import com.torrivio.sdk.TorriVioSDK;
import com.torrivio.sdk.TorriVioService;

/**
 * Description: 答题赚金币弹窗
 */
public class AnswerCoinsV2Dialog extends BaseDialog {
    /**
     * Replaced on every show or showError call; listeners created earlier still hold views from
     * their own layout.
     */
    private View mDialogView;
    private Activity mActivity;
    private AnswerCoinsModel mInfoModel;
    private ComponentAdWebview mComAdWebView;
    /**
     * Run by loadFn1 after closing the reward dialog, after a revive video, or on retry when the
     * status is not 2 or 3.
     */
    private String mFn1;
    /**
     * Run by loadFn2 after a successful double or when the error dialog is closed.
     */
    private String mFn2;

    private boolean isAdClick;
    private boolean isOnResume;

    /**
     * Exceptions are swallowed so a web view failure, including a null mComAdWebView, cannot crash
     * the click or ad callback that called this.
     */
    private void loadFn1() {
        try {
            mComAdWebView.loadJSFunction(mFn1);
        } catch (Exception ignored) {
        }
    }

    private void loadFn2() {
        try {
            mComAdWebView.loadJSFunction(mFn2);
        } catch (Exception ignored) {
        }
    }

    /**
     * Needs mInfoModel and mActivity already set; it shows nothing unless the native scene has a
     * non-empty advert id and its show flag is true.
     */
    private void showGatherNativeAd(FrameLayout adLayout) {
        String adCodeId = mInfoModel.getInformationAdvertScene().getAdvertId();
        if (TextUtils.isEmpty(adCodeId)) {
            return;
        }
        if (!mInfoModel.getInformationAdvertScene().isShowFlag()) {
            return;
        }

        TorriVioService.nativeAd(adCodeId)
                .setAdSize(280, 0)
                .setBindDislike(true)
                .showAd(mActivity, adLayout, null);
    }

    /**
     * Every path ends in showDoubleSuccess: at once when the ad is skipped, otherwise when the ad
     * closes, whatever the isReward value.
     */
    private void showGatherVideoAd() {
        String adCodeId = mInfoModel.getVideoAdvertScene().getAdvertId();
        if (TextUtils.isEmpty(adCodeId)) {
            showDoubleSuccess();
            return;
        }
        if (!mInfoModel.getVideoAdvertScene().isShowFlag()) {
            showDoubleSuccess();
            return;
        }

        showLoading("视频加载中...", mActivity, false);
        GatherVideoAdUtils.showGatherVideoAd(mActivity, adCodeId,
                new GatherVideoAdUtils.OnLookVideoAdListener() {
            @Override
            public void onVideoAdShow() {
                dismissLoading();
            }

            @Override
            public void onVideoAdClose(boolean isReward) {
                dismissLoading();
                showDoubleSuccess();
            }
        });
    }

    /**
     * Same gating as showGatherVideoAd, but every path ends in loadFn1 to continue the quiz.
     */
    private void showReviveVideoAd() {
        String adCodeId = mInfoModel.getVideoAdvertScene().getAdvertId();
        if (TextUtils.isEmpty(adCodeId)) {
            loadFn1();
            return;
        }
        if (!mInfoModel.getVideoAdvertScene().isShowFlag()) {
            loadFn1();
            return;
        }
        showLoading("视频加载中...", mActivity, false);
        GatherVideoAdUtils.showGatherVideoAd(mActivity, adCodeId,
                new GatherVideoAdUtils.OnLookVideoAdListener() {
            @Override
            public void onVideoAdShow() {
                dismissLoading();
            }

            @Override
            public void onVideoAdClose(boolean isReward) {
                dismissLoading();
                loadFn1();
            }
        });
    }

    /**
     * Plays the double video only when isAdClick is true, and clears the flag first so that a
     * later resume does not replay it.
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

    /**
     * Only inflates and shows the reward layout; no fields or listeners are set, so the helpers
     * keep whatever state an earlier call left.
     */
    public void show(Activity activity) {
        mDialogView = createDialog(activity, R.layout.dialog_cpt_answer_coins_layout1);
        mDialog.show();
    }

    public void show(Activity activity, ComponentAdWebview component, AnswerCoinsModel infoModel,
                     String fn1, String fn2) {
        // Returns without showing anything for a finishing or destroyed activity, avoiding a
        // dialog on a dead window.
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return;
        if (infoModel == null)
            return;

        this.mActivity = activity;
        this.mInfoModel = infoModel;
        this.mComAdWebView = component;
        this.mFn1 = fn1;
        this.mFn2 = fn2;
        // Fields are assigned before this so that the native ad and the click listeners below read
        // the current model and callbacks.
        mDialogView = createDialog(activity, R.layout.dialog_cpt_answer_coins_layout1);
        mDialog.show();

        showGatherNativeAd(mDialogView.findViewById(R.id.adContainer));

        TextView tv_award_count = mDialogView.findViewById(R.id.tv_award_count);
        tv_award_count.setText("恭喜你获得奖励" + mInfoModel.getGold() + "金币");
        TextView tv_mine_gold_count = mDialogView.findViewById(R.id.tv_mine_gold_count);
        tv_mine_gold_count.setText(String.valueOf(mInfoModel.getTotalGold()));
        TextView tv_mine_money = mDialogView.findViewById(R.id.tv_mine_money);
        tv_mine_money.setText("≈" + Utils.getGoldValue(mInfoModel.getTotalGold(),
                mInfoModel.getExchangeRate()) + "元");
        mDialogView.findViewById(R.id.tv_double).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the video starts, so the loading overlay and the
                // ad are not stacked under it.
                dismiss();
                showGatherVideoAd();
            }
        });
        TextView tv_count_timer = mDialogView.findViewById(R.id.tv_count_timer);
        ImageView img_dialog_close = mDialogView.findViewById(R.id.img_dialog_close);
        // The close button stays hidden for 3.5 s. onTick rounds the remaining time to whole
        // seconds, for example 3500 ms gives 4 and 2400 ms gives 2.
        showCountDown(3500, new BaseDialog.CountDownListener() {

            @Override
            public void onFinish() {
                tv_count_timer.setVisibility(View.INVISIBLE);

                img_dialog_close.setVisibility(View.VISIBLE);
                img_dialog_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                        // Closing the reward dialog skips doubling and moves on through mFn1.
                        loadFn1();
                    }
                });
            }

            @Override
            public void onTick(long millisUntilFinished) {
                tv_count_timer.setText(String.format("%d", Math.round(millisUntilFinished / 1000f)));
            }
        });
    }

    public void showDoubleSuccess() {
        loadFn2();
        ToastUtil.showToast(TorriVioSDK.getContext(), "恭喜您翻倍成功！");
    }

    public void showError(Activity activity, ComponentAdWebview component,
                          AnswerCoinsModel infoModel, String fn1, String fn2) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            return;
        if (infoModel == null)
            return;

        this.mActivity = activity;
        this.mInfoModel = infoModel;
        this.mComAdWebView = component;
        this.mFn1 = fn1;
        this.mFn2 = fn2;
        mDialogView = createDialog(activity, R.layout.dialog_cpt_answer_coins_layout2);
        mDialog.show();

        ImageView img_dialog_bg = mDialogView.findViewById(R.id.img_dialog_bg);
        // Only "answer" and "time" change the background; any other type keeps the layout's own
        // image.
        if (TextUtils.equals(mInfoModel.getType(), "answer")) {
            img_dialog_bg.setImageResource(R.drawable.img_cpt_answer_coins_dialog_error);
        } else if (TextUtils.equals(mInfoModel.getType(), "time")) {
            img_dialog_bg.setImageResource(R.drawable.img_cpt_answer_coins_dialog_time);
        }
        showGatherNativeAd(mDialogView.findViewById(R.id.adContainer));

        final TextView tv_retry = mDialogView.findViewById(R.id.tv_retry);
        final RelativeLayout layout_retry = mDialogView.findViewById(R.id.layout_retry);
        final ImageView img_video = mDialogView.findViewById(R.id.img_video);
        // Remaining tries are shown in brackets on the retry label for statuses 1 to 3.
        final int wrongTimes = infoModel.getBaseInfoData().getWrongVo().getRemainTimes();
        final int status = infoModel.getBaseInfoData().getWrongVo().getButtonStatus();
        // Status 1 revives with a card, 2 revives after a video, 3 continues after a video, 4
        // means try tomorrow with a yellow button and no count. Other values keep the layout's
        // default label.
        switch (status) {
            case 1:
                tv_retry.setText("复活卡复活" + "(" + wrongTimes + ")");
                img_video.setVisibility(View.INVISIBLE);
                break;
            case 2:
                tv_retry.setText("看视频复活" + "(" + wrongTimes + ")");
                img_video.setVisibility(View.VISIBLE);
                break;
            case 3:
                tv_retry.setText("继续挑战" + "(" + wrongTimes + ")");
                img_video.setVisibility(View.VISIBLE);
                break;
            case 4:
                tv_retry.setText("明日再战");
                img_video.setVisibility(View.INVISIBLE);
                layout_retry.setBackground(mActivity.getResources().getDrawable(R.drawable.img_cpt_answer_coins_btn_yellow_bg));
                break;
        }
        layout_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Only statuses 2 and 3 play the revive video before mFn1; every other status
                // calls mFn1 directly.
                if (status == 2 || status == 3) {
                    showReviveVideoAd();
                } else {
                    loadFn1();
                }
            }
        });

        final TextView tv_count_timer = mDialogView.findViewById(R.id.tv_count_timer);
        final ImageView img_dialog_close = mDialogView.findViewById(R.id.img_dialog_close);
        showCountDown(3500, new BaseDialog.CountDownListener() {

            @Override
            public void onFinish() {
                tv_count_timer.setVisibility(View.INVISIBLE);

                img_dialog_close.setVisibility(View.VISIBLE);
                img_dialog_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                        // Closing the error dialog runs mFn2, whereas closing the reward dialog
                        // runs mFn1.
                        loadFn2();
                    }
                });
            }

            @Override
            public void onTick(long millisUntilFinished) {
                tv_count_timer.setText(String.format("%d", Math.round(millisUntilFinished / 1000f)));
            }
        });
    }
}
