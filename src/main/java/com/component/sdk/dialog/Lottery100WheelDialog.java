/*
 * Runs the two-step reward flow of a one-yuan wheel. A first dialog offers the base gold with a
 * pulsing double button, and a result dialog shows the gold actually granted. showGoldAward stores
 * the activity, web view, model and the two receive function names, then shows the first dialog,
 * whose close icon works only after a 3-second countdown. The double button plays a rewarded video
 * whose close status sets isDoubleAward, while closing after the countdown takes the plain reward.
 * Both paths end in saveReceiveFn, which shows the result dialog and calls the matching page
 * function; closing the result dialog calls the page's auto-lottery function.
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
import android.widget.TextView;

import com.component.sdk.R;
import com.component.sdk.data.entity.Lottery100WheelModel;
import com.component.sdk.utils.GatherVideoAdUtils;
import com.component.sdk.utils.Utils;
import com.component.sdk.webview.ComponentAdWebview;
import com.torrivio.sdk.TorriVioService;
import com.torrivio.sdk.style.listeners.OnAdEventListener;

/**
 * Lottery100WheelDialog 1元抽满100转盘 结果弹框
 *
 */
public class Lottery100WheelDialog extends BaseDialog {

    private Activity mActivity;
    private View mDialogView;
    private String mReceiveFn;
    private String mReceiveDoubleFn;
    /**
     * Chooses both the gold shown in the result dialog and which receive function is called; each
     * close button that leads to the plain reward or to the auto-lottery call resets it to false.
     */
    private boolean isDoubleAward;
    private ComponentAdWebview mComAdWebview;
    private Lottery100WheelModel mInfoModel;

    /**
     * Turns a call into a javascript: URL. For example, if mReceiveFn is claim, saveReceiveFn
     * appends the parentheses and the web view loads javascript:claim(). Load errors are
     * swallowed.
     */
    private void loadJSFunction(String function) {
        String jsFunc = "javascript:" + function;
        Log.e("ComponentSDK", "loadJSFunction---> function: " + jsFunc);
        try {
            mComAdWebview.loadUrl(jsFunc);

        } catch (Exception e) {
        }
    }

    /**
     * 领取奖励（普通或翻倍）
     */
    private void saveReceiveFn() {
        // The result dialog and the page call both read isDoubleAward here, so the gold shown
        // matches the function that is called.
        showGoldResult();
        if (isDoubleAward) {
            loadJSFunction(mReceiveDoubleFn + "()");
        } else {
            loadJSFunction(mReceiveFn + "()");

        }
    }

    /**
     * 获取是否自动抽奖的标志
     */
    private void renderIsAutoLottery() {
        //已经结束抽奖
        loadJSFunction(mInfoModel.getRenderIsAutoLottery() + "()");
    }


    /**
     * 显示激励视频
     */
    private void showGatherVideoAd() {
        if (mInfoModel == null) {
            return;
        }
        // A disabled video or an empty ad id falls back to the plain reward, so the flow still
        // reaches the page.
        if (!mInfoModel.getVideoAdvert().isShowFlag()) {
            // 不展示视频时按普通奖励领取
            saveReceiveFn();
            return;
        }

        String adId = mInfoModel.getVideoAdvert().getAdvertId();
        if (TextUtils.isEmpty(adId)) {
            saveReceiveFn();
            return;
        }

        showLoading("视频加载中...", mActivity, false);

        GatherVideoAdUtils.showGatherVideoAd(mActivity, adId, new GatherVideoAdUtils.OnLookVideoAdListener() {
            @Override
            public void onVideoAdClose(boolean status) {
                dismissLoading();
                // The close status alone decides between the doubled and the plain reward.
                isDoubleAward = status;
                saveReceiveFn();
            }

            @Override
            public void onVideoAdShow() {
                dismissLoading();
            }
        });
    }


    /**
     * 获取消息流广告
     *
     * @param viewGroup 广告容器
     */
    private void showGoldNativeAd(final ViewGroup viewGroup) {

        // A disabled flag or an empty id leaves the ad container empty; nothing else in these
        // dialogs waits on this ad.
        if (!mInfoModel.getInformationFlowAdvert().isShowFlag()) {
            return;
        }
        String advertId = mInfoModel.getInformationFlowAdvert().getAdvertId();

        if (TextUtils.isEmpty(advertId)) {
            return;
        }

        TorriVioService.nativeAd(advertId).setAdSize(320, 0)
                .showAd(mActivity, viewGroup, new OnAdEventListener() {
                    @Override
                    public void onAdShowLoaded() {
                        // 广告加载成功
                    }

                    @Override
                    public void onAdShowLoadFail(int code, String message) {

                    }

                    @Override
                    public void onRenderSuccess(View adView) {
                        // 广告渲染成功
                    }

                    @Override
                    public void onRenderFail(int code, String message) {
                        // 广告渲染失败
                    }

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdClick() {
                        // 发生点击
                    }

                    @Override
                    public void onAdClose() {
                        //广告关闭
                        if (mActivity != null) {
                            if (viewGroup != null) {
                                // Clearing the container is posted to the UI thread because it
                                // changes views; the child-count check skips containers that are
                                // already empty.
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (viewGroup.getChildCount() > 0) {
                                            viewGroup.removeAllViews();
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
    }


    /**
     * 显示 金币奖励
     */
    private void showGoldResult() {
        // With a finishing or destroyed activity, no result dialog appears and mDialog keeps its
        // previous value.
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }

        mDialog = new AlertDialog.Builder(mActivity).setView(mDialogView =
                LayoutInflater.from(mActivity).inflate(R.layout.dialog_cpt_video_gold_double_layout, null))
                .create();
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.show();

        // For example, with a reward of 100 and a doubled reward of 200, a doubled claim shows 200
        // and a plain claim shows 100.
        int totalGold = mInfoModel.getRewardGold();
        if (isDoubleAward) {
            totalGold = mInfoModel.getDoubleGold();
        }
        //可获得的金币
        TextView mGoldCount = mDialogView.findViewById(R.id.tv_gold_count);
        mGoldCount.setText(String.valueOf(totalGold));

        // 倒计时关闭
        TextView tv_count_timer = mDialogView.findViewById(R.id.tv_count_timer);
        // The result dialog has no countdown: its close icon is shown at once, and the
        // double-receive controls are hidden below.
        tv_count_timer.setVisibility(View.GONE);
        final ImageView img_dialog_close = mDialogView.findViewById(R.id.img_dialog_close);
        img_dialog_close.setVisibility(View.VISIBLE);

        //关闭
        img_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Resets the flag before asking the page whether to keep spinning automatically.
                isDoubleAward = false;
                renderIsAutoLottery();
            }
        });
        //我的金币
        TextView mineGoldCount = mDialogView.findViewById(R.id.tv_mine_gold_count);
        mineGoldCount.setText((mInfoModel.getAccountGold()) + "≈");
        //红包价值
        TextView tv_mine_gold_money = mDialogView.findViewById(R.id.tv_mine_gold_money);
        // The money value uses the balance plus this reward. For example, a balance of 1000 and a
        // doubled reward of 200 pass 1200 to getGoldValue, while the first dialog passes the
        // balance alone.
        tv_mine_gold_money.setText(Utils.getGoldValue(mInfoModel.getAccountGold() + totalGold, mInfoModel.getExchangeRate()) + "元");
        LinearLayout ll_double_receive_des = mDialogView.findViewById(R.id.ll_double_receive_des);
        ll_double_receive_des.setVisibility(View.GONE);
        //看视频 领取
        LinearLayout ll_double_receive = mDialogView.findViewById(R.id.ll_double_receive);
        ll_double_receive.setVisibility(View.GONE);
        //发光
        ImageView gold0_light = mDialogView.findViewById(R.id.img_gold0_light);
        showRotateAnim(gold0_light);

        //广告
        FrameLayout mFrameLayout = mDialogView.findViewById(R.id.adContainer);//原生广告
        showGoldNativeAd(mFrameLayout);

    }

    /**
     * Entry point of the flow. It returns silently for a finishing or destroyed activity or a null
     * model, and stores the function names that saveReceiveFn later calls.
     */
    public void showGoldAward(Activity activity, ComponentAdWebview comAdWebview, Lottery100WheelModel infoModel, String receiveDoubleFn, String receiveFn) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        if (infoModel == null) {
            return;
        }
        mInfoModel = infoModel;
        mActivity = activity;
        mComAdWebview = comAdWebview;
        mReceiveDoubleFn = receiveDoubleFn;
        mReceiveFn = receiveFn;

        mDialog = new AlertDialog.Builder(mActivity).setView(mDialogView =
                LayoutInflater.from(activity).inflate(R.layout.dialog_cpt_video_gold_double_layout, null))
                .create();
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.show();

        //可获得的金币
        TextView mGoldCount = mDialogView.findViewById(R.id.tv_gold_count);
        mGoldCount.setText(String.valueOf(mInfoModel.getRewardGold()));

        //双倍领取
        final LinearLayout ll_double_receive = mDialogView.findViewById(R.id.ll_double_receive);
        // The double button keeps pulsing between 90% and 110% scale to draw attention.
        showScaleAnim(ll_double_receive, 0.9f, 1.1f);
        ll_double_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the offer dialog, then starts the video path, which ends in the result
                // dialog.
                dismiss();
                showGatherVideoAd();
            }
        });
        //发光
        ImageView gold0_light = mDialogView.findViewById(R.id.img_gold0_light);
        showRotateAnim(gold0_light);

        //广告
        FrameLayout mFrameLayout = mDialogView.findViewById(R.id.adContainer);//原生广告
        showGoldNativeAd(mFrameLayout);

        //我的金币
        TextView mineGoldCount = mDialogView.findViewById(R.id.tv_mine_gold_count);
        mineGoldCount.setText((mInfoModel.getAccountGold()) + "≈");
        //红包价值
        TextView tv_mine_gold_money = mDialogView.findViewById(R.id.tv_mine_gold_money);
        tv_mine_gold_money.setText(Utils.getGoldValue(mInfoModel.getAccountGold(), mInfoModel.getExchangeRate()) + "元");

        // 倒计时关闭
        final TextView tv_count_timer = mDialogView.findViewById(R.id.tv_count_timer);
        final ImageView img_dialog_close = mDialogView.findViewById(R.id.img_dialog_close);

        // 3 s
        showCountDown(3 * 1000, new CountDownListener() {
            @Override
            public void onFinish() {
                // The close listener is attached only when the countdown finishes, so taps before
                // then do nothing; exceptions in this callback are swallowed.
                try {
                    tv_count_timer.setVisibility(View.GONE);
                    img_dialog_close.setVisibility(View.VISIBLE);
                    //关闭
                    img_dialog_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                            // Reset so that closing pays the plain reward. The result dialog opens
                            // and calls the auto-lottery function when it closes; if it could not
                            // open, the function is called here.
                            isDoubleAward = false;
                            saveReceiveFn();
                            if (mDialog == null || !mDialog.isShowing()) {
                                renderIsAutoLottery();
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }

            @Override
            public void onTick(long l) {
                try {
                    // The remaining milliseconds are rounded to whole seconds, so 2400 shows 2s
                    // and 2600 shows 3s.
                    tv_count_timer.setText(String.format("%ds", Math.round(l / 1000f)));
                } catch (Exception e) {
                }
            }
        });

    }
}
