/*
 * Hosts a ten-second challenge web page in the shared webview and answers its JavaScript calls.
 * initUI makes this fragment the webview's page and ad listener, exposes mOnUserCptListener to the
 * page as TenSecondsChallenge, and then loads mUrl. A watch-video request saves the page's
 * callback name in mWatchEndFn and checks the ad config. It then either plays a rewarded video or
 * calls the page back at once through watchVideoEnd. A prize request opens a Seconds10Dialog that
 * replaces any open one, and onDestroy dismisses the one left.
 */
package com.component.sdk.fragment;

import android.text.TextUtils;

import com.common.theone.webview.OnUserWebviewListener;
import com.component.sdk.R;
import com.component.sdk.data.entity.ComVideoModel;
import com.component.sdk.data.entity.Seconds10Model;
import com.component.sdk.dialog.Seconds10Dialog;
import com.component.sdk.utils.GatherVideoAdUtils;
import com.component.sdk.utils.LogUtils;
import com.component.sdk.webview.ComCptInterface;
import com.component.sdk.webview.OnComponentAdListener;
import com.component.sdk.webview.OnUserCptListener;
import com.google.gson.Gson;

/**
 * 10秒挑战组件
 */
public class Seconds10Fragment extends BaseFragment implements OnUserWebviewListener, OnComponentAdListener {

    /**
     * Dialog for the latest prize result, kept so the next result can replace it and onDestroy can
     * close it.
     */
    private Seconds10Dialog mDialog;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_common_webview;
    }

    @Override
    protected void initUI() {
        mComAdWebview.setOnUserWebviewListener(this);
        mComAdWebview.setOnComponentAdListener(this);
        // The interface is added before loadUrl so the page finds the TenSecondsChallenge object
        // on this load.
        mComAdWebview.addJavascriptInterface(new ComCptInterface(mOnUserCptListener), "TenSecondsChallenge");
        mComAdWebview.loadUrl(mUrl);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void appBackPage(String jskey) {
        webViewBack();
    }

    @Override
    public void jumpWebView(String url, String code, int position) {
        // Only position 2 loads the url in this same webview; other positions are ignored here.
        if (position == 2){
            webViewLoadUrl(url);
        }
    }

    @Override
    public void dialog(String code2) {

    }

    @Override
    public void androidComponentHide(String componentId) {

    }

    @Override
    public void androidComponentShow(String componentId) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing the dialog here keeps it from staying on screen after the fragment is destroyed.
        if (mDialog != null){
            mDialog.dismiss();
        }
    }

    /**
     * Name of the page's JavaScript function to run once the video step is over; each onWatchVideo
     * call overwrites it.
     */
    private String mWatchEndFn;

    /**
     * 看视频回调
     *
     * @param lookOver  ---->js执行方法
     */
    @Override
    public void onWatchVideo(String key, String lookOver, String jumpVideo) {
        LogUtils.showLogE("ComponentSDK", "onWatchVideo---> data: " + key + " lookOver: " + lookOver + " jumpVideoFn:" + jumpVideo);
        //兼容处理
        try {
            // Saved first so each early return below can still call the page back.
            mWatchEndFn = lookOver;
            ComVideoModel comVideoModel = new Gson().fromJson(key, ComVideoModel.class);
            // A null body or missing advance config skips the ad and reports the end at once, as
            // do an empty advert id and a false show flag below.
            if (comVideoModel == null || comVideoModel.getAdvanceConfig() == null) {
                watchVideoEnd();
                return;
            }
            String advertId = comVideoModel.getAdvanceConfig().getAdvertId();
            if (TextUtils.isEmpty(advertId)) {
                watchVideoEnd();
                return;
            }
            if (!comVideoModel.getAdvanceConfig().isShowFlag()) {
                watchVideoEnd();
                return;
            }
            showGatherVideoAd(advertId);
        } catch (Exception e) {

        }
    }

    @Override
    public void onVideoDialog(String data, String toutiaoAdId, String type, String lookOver, String jumpVideoFn) {

    }

    protected void watchVideoEnd() {
        if (mComAdWebview != null) {
            // Reads the field at call time, so if a second request comes before the first ad
            // closes, both ends run the newer function.
            mComAdWebview.loadJSFunction(mWatchEndFn);
        }
    }
    /**
     * Receives the page's prize call through the TenSecondsChallenge interface; videoFn and
     * closeFn go to the dialog unchanged.
     */
    OnUserCptListener mOnUserCptListener = new OnUserCptListener() {


        @Override
        public void prizeOpenDialog(String data, String videoFn, String closeFn) {
            try {
                Seconds10Model model = new Gson().fromJson(data, Seconds10Model.class);
                // Dismiss the previous dialog first so only one prize dialog is on screen at a
                // time.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                mDialog = new Seconds10Dialog();
                // isResult picks the layout: true shows the success dialog, false the fail dialog.
                if (model.isResult()) {
                    mDialog.showSuccess(getActivity(), mComAdWebview, model, videoFn, closeFn);
                } else {
                    mDialog.showFail(getActivity(), mComAdWebview, model, videoFn, closeFn);
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * 播放激励视频
     */
    private void showGatherVideoAd(String advertId) {
        // The loading indicator covers the wait until the ad either appears or closes.
        showLoading(false);
        GatherVideoAdUtils.showGatherVideoAd(getActivity(), advertId, new GatherVideoAdUtils.OnLookVideoAdListener() {
            @Override
            public void onVideoAdShow() {
                dismissLoading();
            }

            @Override
            public void onVideoAdClose(boolean success) {
                // The page is called back whether success is true or false, so it learns the step
                // ended in both cases.
                dismissLoading();
                watchVideoEnd();

            }
        });
    }
}
