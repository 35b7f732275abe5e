/*
 * Hosts the prize wheel web page and exposes mOnUserCptListener to its scripts as
 * LotteryMultiPrize. The only page request that listener handles is rewardDialog, which opens an
 * AwardsWheelV3ClayDialog with the page's function names and package id. Navigation and rewarded
 * video requests reach the OnUserWebviewListener and OnComponentAdListener methods here.
 * onWatchVideo records the page's end function, shows a rewarded ad when the config allows it, and
 * calls that function once the ad closes or cannot be shown. The fragment forwards onResume and
 * onStop to the open dialog and dismisses it on destroy.
 */
package com.component.sdk.fragment;

import android.text.TextUtils;

import com.common.theone.webview.OnUserWebviewListener;
import com.component.sdk.R;
import com.component.sdk.data.entity.AwardsWheelModel;
import com.component.sdk.data.entity.ComVideoModel;
import com.component.sdk.dialog.AwardsWheelV3ClayDialog;
import com.component.sdk.utils.GatherVideoAdUtils;
import com.component.sdk.utils.LogUtils;
import com.component.sdk.webview.ComCptInterface;
import com.component.sdk.webview.OnComponentAdListener;
import com.component.sdk.webview.OnUserCptListener;
import com.google.gson.Gson;

public class AwardsWheelV3ClayFragment extends BaseFragment implements OnUserWebviewListener, OnComponentAdListener {

    /**
     * The single open wheel dialog. It receives lifecycle calls below and is cleared on destroy.
     */
    private AwardsWheelV3ClayDialog mDialog;

    /**
     * End function from the latest onWatchVideo; a later request replaces it even while an earlier
     * ad is showing.
     */
    private String mWatchEndFn;


    @Override
    protected int initLayoutId() {
        return R.layout.fragment_common_webview;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initUI() {
        mComAdWebview.setOnUserWebviewListener(this);
        mComAdWebview.setOnComponentAdListener(this);
        mComAdWebview.addJavascriptInterface(new ComCptInterface(mOnUserCptListener), "LotteryMultiPrize");
        loadUrl();
    }

    OnUserCptListener mOnUserCptListener = new OnUserCptListener() {
        @Override
        public void rewardDialog(String data, final String lotteryFn, final String closeFn, String packageId) {
            try {
                Gson gson = new Gson();
                AwardsWheelModel dto = gson.fromJson(data, AwardsWheelModel.class);
                // Dismissed only after parsing succeeds; a parse error leaves the old dialog open.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                mDialog = new AwardsWheelV3ClayDialog();
                mDialog.show(getActivity(), mComAdWebview, dto, lotteryFn, closeFn, packageId);
            } catch (Exception e) {

            }
        }
    };


    @Override
    public void jumpWebView(String url, String jsonObject, int landscape) {
        // Only value 2 loads the URL in this web view, and other values are ignored.
        switch (landscape) {
            case 2:
                webViewLoadUrl(url);
                break;
        }
    }

    @Override
    public void appBackPage(String data) {
        webViewBack();
    }

    @Override
    public void onVideoDialog(String data, String lookOver, String jumpVideoFn, String jumpRedEnvelopeFn, String closeFn) {

    }


    @Override
    public void androidComponentHide(String data) {

    }

    @Override
    public void androidComponentShow(String data) {

    }

    @Override
    public void dialog(String data) {

    }

    /***
     * 观看视频前调用h5方法
     * lookOver 视频观看结束回调js方法
     */
    @Override
    public void onWatchVideo(String data, String lookOver, String jumpVideoFn) {
        LogUtils.showLogE("ComponentSDK", "onWatchVideo---> data: " + data + " lookOver: " + lookOver + " jumpVideoFn:" + jumpVideoFn);
        try {
            // Stored before parsing so the catch also reports to this request's function.
            mWatchEndFn = lookOver;
            Gson gson = new Gson();
            ComVideoModel comWelfareVideoBean = gson.fromJson(data, ComVideoModel.class);
            // Paths that show no ad still fire the end callback so the page is not left waiting.
            // Exceptions also fire the callback.
            if (comWelfareVideoBean == null) {
                watchVideoEnd();
                return;
            }
            String advertId = comWelfareVideoBean.getAdvanceConfig().getAdvertId();
            if (TextUtils.isEmpty(advertId)) {
                watchVideoEnd();
                return;
            }

            // Requires a non-empty id and a true show flag; for example, a valid id with the flag
            // off ends immediately with no ad.
            if (!comWelfareVideoBean.getAdvanceConfig().isShowFlag()) {
                watchVideoEnd();
                return;
            }

            //显示激励广告
            showGatherVideoAd(advertId);

        } catch (Exception e) {
            watchVideoEnd();
        }
    }


    private void showGatherVideoAd(String advertId) {
        // Loading stays visible until the ad appears or closes.
        showLoading(false);
        GatherVideoAdUtils.showGatherVideoAd(getActivity(), advertId, new GatherVideoAdUtils.OnLookVideoAdListener() {
            @Override
            public void onVideoAdShow() {
                dismissLoading();
            }

            @Override
            public void onVideoAdClose(boolean isVerify) {
                dismissLoading();
                // Called whatever isVerify is, so the page learns only that the ad ended.
                watchVideoEnd();
            }

        });
    }


    protected void watchVideoEnd() {
        if (mComAdWebview != null) {
            mComAdWebview.loadJSFunction(mWatchEndFn);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDialog != null) {
            mDialog.dismiss();
            // Cleared so the null checks in onResume and onStop skip a dismissed dialog.
            mDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mDialog != null) {
            // Lets the dialog react when the fragment resumes; skipped when no wheel is open.
            mDialog.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mDialog != null) {
            // Passes the stop event on so the dialog can pause its own work.
            mDialog.onStop();
        }
    }
}
