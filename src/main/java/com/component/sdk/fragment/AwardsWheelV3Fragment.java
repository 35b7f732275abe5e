/*
 * Hosts the prize wheel web page, registering mOnUserCptListener with its scripts as
 * LotteryMultiPrize and then loading the page. When the page calls rewardDialog, the JSON is
 * parsed into AwardsWheelModel and shown in an AwardsWheelV3Dialog with the page's lottery and
 * close function names and its package id. Rewarded video goes through onWatchVideo: it keeps the
 * page's end function in mWatchEndFn, shows an ad only if the config allows, and calls that
 * function when the ad closes or no ad is shown. The open dialog receives onResume and onStop from
 * this fragment and is dismissed on destroy.
 */
package com.component.sdk.fragment;

import android.text.TextUtils;

import com.common.theone.webview.OnUserWebviewListener;
import com.component.sdk.R;
import com.component.sdk.data.entity.AwardsWheelModel;
import com.component.sdk.data.entity.ComVideoModel;
import com.component.sdk.dialog.AwardsWheelV3Dialog;
import com.component.sdk.utils.GatherVideoAdUtils;
import com.component.sdk.utils.LogUtils;
import com.component.sdk.webview.ComCptInterface;
import com.component.sdk.webview.OnComponentAdListener;
import com.component.sdk.webview.OnUserCptListener;
import com.google.gson.Gson;

public class AwardsWheelV3Fragment extends BaseFragment implements OnUserWebviewListener, OnComponentAdListener {

    /**
     * Current wheel dialog, replaced by each rewardDialog call and cleared in onDestroy.
     */
    private AwardsWheelV3Dialog mDialog;

    /**
     * Shared by the early exits and the ad close callback; the newest onWatchVideo call wins.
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
                // If this throws, the empty catch returns and any existing dialog stays on screen.
                AwardsWheelModel dto = gson.fromJson(data, AwardsWheelModel.class);
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                mDialog = new AwardsWheelV3Dialog();
                mDialog.show(getActivity(), mComAdWebview, dto, lotteryFn, closeFn, packageId);
            } catch (Exception e) {

            }
        }
    };


    @Override
    public void jumpWebView(String url, String jsonObject, int landscape) {
        // Handles only landscape 2 by loading the URL here; other values are dropped.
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
            // Set before parsing so that every exit, including the catch, ends this request's
            // wait.
            mWatchEndFn = lookOver;
            Gson gson = new Gson();
            ComVideoModel comWelfareVideoBean = gson.fromJson(data, ComVideoModel.class);
            // Each no-ad path calls the end callback so the page can move on. Exceptions also
            // send it.
            if (comWelfareVideoBean == null) {
                watchVideoEnd();
                return;
            }
            String advertId = comWelfareVideoBean.getAdvanceConfig().getAdvertId();
            if (TextUtils.isEmpty(advertId)) {
                watchVideoEnd();
                return;
            }

            // Needs both a non-empty id and the show flag. An id with the flag false finishes at
            // once without an ad.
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
        // Loading indicator shown until the ad opens or closes.
        showLoading(false);
        GatherVideoAdUtils.showGatherVideoAd(getActivity(), advertId, new GatherVideoAdUtils.OnLookVideoAdListener() {
            @Override
            public void onVideoAdShow() {
                dismissLoading();
            }

            @Override
            public void onVideoAdClose(boolean isVerify) {
                dismissLoading();
                // Runs regardless of isVerify; the page is not told whether the ad was completed.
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
            // Nulled so onResume and onStop stop forwarding to a dismissed dialog.
            mDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mDialog != null) {
            // Forwards the resume to the open dialog; skipped when none exists.
            mDialog.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mDialog != null) {
            // Forwards the stop to the open dialog.
            mDialog.onStop();
        }
    }
}
