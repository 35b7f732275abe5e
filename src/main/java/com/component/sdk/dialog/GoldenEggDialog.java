/*
 * Shows the golden-egg reward popup and tells the web page, through the JavaScript function named
 * by doubleFn, whether the coins were claimed single or doubled. show stores the activity, web
 * view, model and function name, inflates the dialog, and wires three exits. The double button
 * plays a rewarded video and then reports true, while the receive button and the close icon report
 * false. The close icon appears only after a three-second countdown. The native ad listener
 * reveals the receive button when the ad shows, fails to load or fails to render.
 */
package com.component.sdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.component.sdk.R;
import com.component.sdk.data.entity.GoldenEggModel;
import com.component.sdk.utils.GatherVideoAdUtils;
import com.component.sdk.webview.ComponentAdWebview;
import com.torrivio.sdk.TorriVioService;
import com.torrivio.sdk.style.listeners.OnAdEventListener;

/**
 * description: 砸金蛋弹窗管理类
 */
public class GoldenEggDialog extends BaseDialog {

    /**
     * Set by show and read later by the ad callbacks, the countdown and the click handlers.
     */
    private Activity mActivity;
    private ComponentAdWebview mComAdWebview;
    private GoldenEggModel mInfoModel;

    private View mDialogView;
    /**
     * Kept as a field because the native ad listener can fire after show returns and must still
     * reach this button to reveal it.
     */
    private TextView tv_receive_award;

    private String mDoubleFn;

    /**
     * Sends "javascript:" followed by mDoubleFn, then "(true)" or "(false)": with mDoubleFn "d" a
     * doubled claim loads "javascript:d(true)". Any exception from loadUrl is caught and dropped.
     */
    private void receiveAward(boolean isDouble) {
        String fn = "javascript:" + mDoubleFn + "(" + isDouble + ")";
        Log.e("ComponentSDK", "loadJSFunction receiveAward---> function: " + fn + " isDouble: " + isDouble);
        try {
            mComAdWebview.loadUrl(fn);
        } catch (Exception e) {
        }
    }

    /**
     * Requests a 280-wide native ad only with a non-empty advert id and the show flag set;
     * showing, load failure and render failure each make the receive button visible.
     */
    private void showGatherNativeAd(FrameLayout adContainer) {
        String advertId = mInfoModel.getPopupAdConfig().getAdvertId();
        if (TextUtils.isEmpty(advertId)) return;
        if (!mInfoModel.getPopupAdConfig().isShowFlag()) return;

        TorriVioService.nativeAd(advertId).setAdSize(280, 0)
                .setBindDislike(true).showAd(mActivity, adContainer, new OnAdEventListener() {
                    @Override
                    public void onAdShow() {
                        tv_receive_award.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdShowLoadFail(int i, String s) {
                        tv_receive_award.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdShowLoaded() {
                    }

                    @Override
                    public void onAdClose() {
                    }

                    @Override
                    public void onRenderSuccess(View view) {
                    }

                    @Override
                    public void onRenderFail(int i, String s) {
                        tv_receive_award.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdClick() {
                    }
                });
    }

    /**
     * 显示激励视频广告
     */
    private void showGatherVideoAd() {
        // Returns when no activity is stored, and otherwise loads the video with the advance
        // config's advert id without checking it or the show flag first. The overlay clears on
        // show or close, and close always reports a doubled claim whatever rewardVerify says.
        if (mActivity == null) return;
        showLoading("视频加载中...", mActivity, false);
        String advertId = mInfoModel.getAdvanceConfig().getAdvertId();
        GatherVideoAdUtils.showGatherVideoAd(mActivity, advertId, new GatherVideoAdUtils.OnLookVideoAdListener() {
            @Override
            public void onVideoAdClose(boolean rewardVerify) {
                dismissLoading();
                receiveAward(true);
            }

            @Override
            public void onVideoAdShow() {
                dismissLoading();
            }
        });
    }

    /**
     * Returns before storing anything if the activity is finishing or destroyed or the model is
     * null. The dialog is shown before its views are wired.
     */
    public void show(Activity activity, ComponentAdWebview comAdWebview, GoldenEggModel infoModel, String doubleFn, String fn) {
        if (activity == null || activity.isFinishing()
                || activity.isDestroyed()) return;

        if (infoModel == null) {
            return;
        }
        mActivity = activity;
        mComAdWebview = comAdWebview;
        mInfoModel = infoModel;
        mDoubleFn = doubleFn;

        mDialogView = createDialog(activity, R.layout.dialog_golden_egg_layout);
        mDialog.show();

        // Assigned before the native ad is requested, so the ad listener has this view to reveal.
        tv_receive_award = mDialogView.findViewById(R.id.tv_receive_award);

        TextView tv_gold_count = mDialogView.findViewById(R.id.tv_gold_count);
        // Shows the model's coin count after the "金币+" prefix, for example 50 gives "金币+50".
        tv_gold_count.setText("金币+" + mInfoModel.getCoins());
        showGatherNativeAd(mDialogView.findViewById(R.id.ad_container));

        TextView tv_double_receive = mDialogView.findViewById(R.id.tv_double_receive);
        tv_double_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mDialog) {
                    mDialog.dismiss();
                }
                showGatherVideoAd();
            }
        });

        TextView tv_receive_award = mDialogView.findViewById(R.id.tv_receive_award);
        tv_receive_award.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mDialog) {
                    mDialog.dismiss();
                }
                receiveAward(false);
            }
        });

        TextView tv_cancel_time = mDialogView.findViewById(R.id.tv_cancel_time);
        ImageView img_cancel = mDialogView.findViewById(R.id.img_cancel);
        showRotateAnim(mDialogView.findViewById(R.id.img_dialog_bg_light));
        showScaleAnim(mDialogView.findViewById(R.id.img_double_pop));

        // Counts down 3000 ms, writing the seconds left into tv_cancel_time. When it finishes,
        // that text is replaced by the close icon, which dismisses and claims the single reward.
        showCountDown(3000, new CountDownListener() {

            @Override
            public void onFinish() {
                // Exceptions while updating the views are caught so the countdown callback does
                // not throw.
                try {
                    tv_cancel_time.setVisibility(View.GONE);
                    img_cancel.setVisibility(View.VISIBLE);
                    img_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (null != mDialog) {
                                mDialog.dismiss();
                            }
                            receiveAward(false);
                        }
                    });
                } catch (Exception e) {
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                try {
                    // Rounds to the nearest second, so 2600 ms left shows 3 and 2400 ms shows 2.
                    tv_cancel_time.setText(String.format("%d", Math.round(millisUntilFinished / 1000F)));
                } catch (Exception e) {
                }
            }
        });
    }

}
