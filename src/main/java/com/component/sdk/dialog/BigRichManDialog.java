/*
 * Shows a non-cancelable, full-width reward popup and reports the result to a web page by running
 * a named JavaScript function in the given webview with a true or false argument. show stores the
 * activity, webview, model and function name, then builds and shows the dialog. It then fills the
 * reward display according to the reward type, requests an optional native banner ad and starts a
 * three-second countdown. The receive button and the close button that appears after the countdown
 * both dismiss the dialog and end in receiveAward, either directly or after a rewarded video
 * through showTorriVioVideo.
 */
package com.component.sdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.component.sdk.R;
import com.component.sdk.data.entity.BigRichManModel;
import com.component.sdk.utils.GatherVideoAdUtils;
import com.component.sdk.utils.LogUtils;
import com.component.sdk.utils.Utils;
import com.component.sdk.webview.ComponentAdWebview;
import com.torrivio.sdk.TorriVioService;
import com.torrivio.sdk.style.listeners.OnAdEventListener;

/**
 * 大富翁弹框
 */
public class BigRichManDialog extends BaseDialog {

    private View mDialogView;
    private BigRichManModel mInfoModel;
    private ComponentAdWebview mComAdWebview;
    private String mReceiveFn;
    private Activity mActivity;
    /**
     * Receive button. The native ad callbacks and the end of the countdown both make it visible,
     * so it is kept as a field rather than a local in show.
     */
    private ImageView mImg_receive_double;

    /**
     * Builds a javascript: URL and loads it into the webview. For example, a function name of
     * onReward with isDouble true gives "javascript:onReward(true)". Any exception, including one
     * from a null webview, is swallowed.
     */
    private void receiveAward(boolean isDouble) {
        try {
            String loadUrl = "javascript:" + mReceiveFn + "("+isDouble+")";
            LogUtils.showLogE("ComponentSDK", "loadJSFunction---> function: " + loadUrl);
            mComAdWebview.loadUrl(loadUrl);
        }catch (Exception e){}
    }

    private void showCountTimer(TextView mTimerTv,ImageView img_dialog_close){
        // Counts down 3000 ms. Each tick rounds to whole seconds, so 2400 ms left shows 2 and 2600
        // ms left shows 3.
        showCountDown(3 * 1000, new CountDownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                try {
                    // 倒计时
                    int timeStr = Math.round(millisUntilFinished / 1000f);
                    mTimerTv.setText(String.format("%d", timeStr));
                }catch (Exception exception){}
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the timer text is hidden and the close button is shown;
                // the close button is given its click handler only here.
                try {
                    if (mImg_receive_double != null) {
                        mImg_receive_double.setVisibility(View.VISIBLE);
                    }
                    mTimerTv.setVisibility(View.GONE);
                    img_dialog_close.setVisibility(View.VISIBLE);
                    img_dialog_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closing still reports the award, with false, so the page receives a
                            // result even when the user declines the video.
                            dismiss();
                            // 点击关闭按钮直接回调receiveAward
                            receiveAward(false);
                        }
                    });
                }catch (Exception exception){}
            }
        });
    }

    /**
     * 展示激励广告视频
     */
    private void showTorriVioVideo() {
        // Without an activity, neither the loading indicator nor the video can be shown, so the
        // method returns without calling receiveAward.
        if (mActivity == null)
            return;

        if (!mInfoModel.getAdvanceConfig().isShowFlag()){
            // 播放开关没有打开，不需要播放广告。直接当作播放广告播放结束处理
            receiveAward(false);
            return;
        }

        String advertId = mInfoModel.getAdvanceConfig().getAdvertId();
        // An empty ad id is handled the same way as a disabled switch: the award is reported
        // undoubled with false and nothing is played.
        if (TextUtils.isEmpty(advertId)){
            receiveAward(false);
            return;
        }

        // The loading indicator is hidden again once the video shows or closes.
        showLoading("视频加载中...",mActivity,false);
        GatherVideoAdUtils.showGatherVideoAd(mActivity, mInfoModel.getAdvanceConfig().getAdvertId(), new GatherVideoAdUtils.OnLookVideoAdListener() {
            @Override
            public void onVideoAdClose(boolean isPlayFinish) {
                // Closing the video reports true whatever isPlayFinish says, so a video that is
                // closed early still produces the doubled result.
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
     * Nothing is requested without a model, a popup ad id and an enabled popup flag.
     */
    private void showGatherNativeAd(FrameLayout ad_container) {
        if (mInfoModel == null)
            return;

        String advertId = mInfoModel.getPopupAdConfig().getAdvertId();
        if (TextUtils.isEmpty(advertId))
            return;

        if (!mInfoModel.getPopupAdConfig().isShowFlag())
            return;

        int dp = 320;
        // Requests a native ad 320 dp wide with a height of 0 and places it in ad_container.
        TorriVioService.nativeAd(advertId).setAdSize(dp,0).setBindDislike(true).showAd(mActivity, ad_container, new OnAdEventListener() {
            @Override
            public void onAdShowLoaded() {

            }

            @Override
            public void onAdShow() {
                // A successful show and a load failure both reveal the receive button.
                if (mImg_receive_double!=null){
                    mImg_receive_double.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdShowLoadFail(int adCode, String adMsg) {
                if (mImg_receive_double!=null){
                    mImg_receive_double.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRenderSuccess(View adView) {

            }

            @Override
            public void onRenderFail(int adCode, String adMsg) {

            }
        });


    }

    public void show(Activity activity, ComponentAdWebview comAdWebview, BigRichManModel infoModel, String receivefn){
        this.mActivity = activity;
        this.mComAdWebview = comAdWebview;
        this.mInfoModel = infoModel;
        this.mReceiveFn = receivefn;
        // The layout is inflated here and kept in mDialogView for the findViewById calls that
        // follow. Disabling cancel and outside-touch means back presses and taps outside the
        // dialog do not close it; it is closed through its buttons.
        mDialog = new AlertDialog.Builder(activity).setView(mDialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_rich_man_layout, null)).create();
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);

        Window window = mDialog.getWindow();
        // A transparent background, zero decor padding and a MATCH_PARENT width let the layout
        // span the whole screen width.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        // 宽度铺满
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        mDialog.show();

        mImg_receive_double = mDialogView.findViewById(R.id.img_receive_double);
        TextView tv_award_count = mDialogView.findViewById(R.id.tv_award_count);
        ImageView img_award_type = mDialogView.findViewById(R.id.img_award_type);
        // Reward type 1 shows the plain count, so a reward of 50 gives "+50". Any other type shows
        // the value Utils.getGoldValue returns for the reward number and conversion rate, followed
        // by 元.
        if (mInfoModel.getRewardType()==1){
            // 直接领取，显示数量
            mImg_receive_double.setImageResource(R.drawable.img_cpt_rm_receive_btn);
            img_award_type.setImageResource(R.drawable.img_cpt_rm_love);
            tv_award_count.setText("+" + mInfoModel.getRewardNum());
        }else {
            // 翻倍领取，显示金额
            mImg_receive_double.setImageResource(R.drawable.img_cpt_rm_double_btn);
            img_award_type.setImageResource(R.drawable.img_cpt_rm_redpacket);
            tv_award_count.setText(Utils.getGoldValue(mInfoModel.getRewardNum(),mInfoModel.getConversionRate())+"元");
        }
        mImg_receive_double.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 先关闭弹框，然后执行广告
                dismiss();
                // Type 1 reports false at once. Every other type goes through the video flow,
                // which may report true.
                if (mInfoModel.getRewardType()==1){
                    // 此类型不需要广告
                    receiveAward(false);
                }else {
                    showTorriVioVideo();
                }

            }
        });

        FrameLayout ad_container = mDialogView.findViewById(R.id.ad_container);
        showGatherNativeAd(ad_container);

        TextView tv_count_timer = mDialogView.findViewById(R.id.tv_count_timer);
        ImageView img_dialog_close = mDialogView.findViewById(R.id.img_dialog_close);

        // The countdown starts last, after the buttons and ad request are set up.
        showCountTimer(tv_count_timer,img_dialog_close);
    }
}
