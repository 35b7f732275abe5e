package com.component.sdk.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.component.sdk.R;
import com.component.sdk.data.entity.PlaneBoxModel;
import com.component.sdk.webview.ComponentAdWebview;
import com.torrivio.sdk.style.listeners.OnAdEventListener;

/**
 * 飞机盒子弹框 (Airplane): the coins in the caught box and the boxes left. The coins are taken by
 * watching the video or by tapping the native ad (the host decides when, through
 * OnClickAdListener: at once by getCoinsFn, or by getTimeFn once the page is back from the ad's
 * landing page); each ends in the page's coins function. The close icon, shown after 3 s, hands
 * the game back to the page's other function.
 */
public class PlaneBoxDialog extends BaseDialog {

    private Activity mActivity;
    private ComponentAdWebview mComAdWebview;
    private PlaneBoxModel mInfoModel;
    private String mCoinsFn, mCloseFn;
    private OnClickAdListener mOnClickAdListener;

    public interface OnClickAdListener {
        void onCLickAd();
    }

    public void setOnClickAdListener(OnClickAdListener listener) {
        mOnClickAdListener = listener;
    }

    public void show(Activity activity, ComponentAdWebview comAdWebview, PlaneBoxModel infoModel, String coinsFn, String closeFn) {
        View dialogView = openDialog(activity, infoModel, R.layout.dialog_cpt_plane_box_layout);
        if (dialogView == null) return;
        mActivity = activity;
        mComAdWebview = comAdWebview;
        mInfoModel = infoModel;
        mCoinsFn = coinsFn;
        mCloseFn = closeFn;

        ((TextView) dialogView.findViewById(R.id.tv_coins)).setText("+" + infoModel.getCoins() + "金币");
        ((TextView) dialogView.findViewById(R.id.tv_remain_times)).setText("今日剩余" + infoModel.getRemainTimes() + "次");
        TextView tv_video = dialogView.findViewById(R.id.tv_video);
        tv_video.setOnClickListener(v -> {
            dismiss();
            showGatherVideoAd();
        });
        showScaleAnim(tv_video);
        showGatherNativeAd(dialogView.findViewById(R.id.adContainer));
        showCloseAfterCountDown(dialogView, () -> callPageFn(mComAdWebview, mCloseFn));
    }

    /**
     * 领取金币: closes the dialog and tells the page to credit the coins.
     */
    public void getCoinsFn() {
        dismiss();
        callPageFn(mComAdWebview, mCoinsFn);
    }

    /**
     * 回到页面后领取: the coins of an ad tapped while the page was away, taken once it is back.
     */
    public void getTimeFn() {
        getCoinsFn();
    }

    private void showGatherNativeAd(FrameLayout adContainer) {
        PlaneBoxModel.PopupAdConfigBean config = mInfoModel.getPopupAdConfig();
        if (config == null) return;
        showConfigNativeAd(mActivity, adContainer, config.getAdvertId(), config.isShowFlag(), 300, new OnAdEventListener() {
            @Override
            public void onAdShowLoaded() {
            }

            @Override
            public void onAdShowLoadFail(int code, String msg) {
            }

            @Override
            public void onRenderSuccess(View view) {
            }

            @Override
            public void onRenderFail(int code, String msg) {
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClick() {
                if (mOnClickAdListener != null) mOnClickAdListener.onCLickAd();
            }

            @Override
            public void onAdClose() {
            }
        });
    }

    /**
     * With no video configured the coins are granted at once; otherwise when the video closes.
     */
    private void showGatherVideoAd() {
        PlaneBoxModel.AdvanceConfigBean config = mInfoModel.getAdvanceConfig();
        if (config == null || !showConfigVideoAd(mActivity, config.getAdvertId(), config.isShowFlag(),
                isRewardVerify -> callPageFn(mComAdWebview, mCoinsFn))) {
            getCoinsFn();
        }
    }
}
