/*
 * Hosts an egg web page behind a "TheoneEgg" bridge. prizeOpenDialog parses a payload and opens an
 * EggDialog with two page callback names. onWatchVideo parses the same kind of payload into
 * mInfoModel and saves the finish function. It then plays a rewarded ad if the receive-prize
 * settings allow, and the finish function is called through watchVideoEnd once the ad closes or
 * when no ad is shown.
 */
package com.component.sdk.fragment;

import android.text.TextUtils;

import com.common.theone.webview.OnUserWebviewListener;
import com.component.sdk.R;
import com.component.sdk.data.entity.EggInfoModel;
import com.component.sdk.dialog.EggDialog;
import com.component.sdk.utils.GatherVideoAdUtils;
import com.component.sdk.utils.LogUtils;
import com.component.sdk.webview.ComEggJsInterface;
import com.component.sdk.webview.OnComponentAdListener;
import com.component.sdk.webview.OnUserEggListener;
import com.google.gson.Gson;

public class EggFragment extends BaseFragment implements OnUserWebviewListener, OnComponentAdListener, OnUserEggListener {

    /**
     * 观看视频完成关闭的方法
     */
    private String mWatchEndFn;
    /**
     * Payload from the latest onWatchVideo call, read by showGatherVideoAd. prizeOpenDialog parses
     * its own local copy and does not change this field.
     */
    private EggInfoModel mInfoModel;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_common_webview;
    }

    @Override
    protected void initUI() {
        mComAdWebview.setOnUserWebviewListener(this);
        mComAdWebview.setOnComponentAdListener(this);
        mComAdWebview.addJavascriptInterface(new ComEggJsInterface(this), "TheoneEgg");
        mComAdWebview.loadUrl(mUrl);
    }

    @Override
    protected void initData() {

    }


    @Override
    public void prizeOpenDialog(String data, String closeDialogFn, String eggSaveFn) {
        try {
            Gson gson = new Gson();
            EggInfoModel eggInfoModel = gson.fromJson(data, EggInfoModel.class);
            // The dialog gets both page function names, closeDialogFn and eggSaveFn.
            new EggDialog().show(getActivity(), mComAdWebview, eggInfoModel, closeDialogFn, eggSaveFn);
        } catch (Exception e) {
            LogUtils.showLogE("ComponentSDK", "prizeOpenDialog---> " + e);
        }

    }

    @Override
    public void onWatchVideo(String data, String lookOver, String fn) {
        LogUtils.showLogE("ComponentSDK", "onWatchVideo---> data: " + data + " lookOver: " + lookOver + " fn:" + fn);
        //监听观看视频
        try {
            Gson gson = new Gson();
            // Parsing happens before lookOver is saved, so a parse failure skips the next line.
            // The catch then stores lookOver itself, so the right function is still called.
            mInfoModel = gson.fromJson(data, EggInfoModel.class);
            this.mWatchEndFn = lookOver;
            showGatherVideoAd();
        } catch (Exception e) {
            LogUtils.showLogE("ComponentSDK", "onWatchVideo---> " + e);
            this.mWatchEndFn = lookOver;
            watchVideoEnd();
        }
    }

    @Override
    public void onVideoDialog(String data, String lookOver, String jumpVideoFn, String lookVideoFn, String closeFn) {

    }

    @Override
    public void dialog(String dialog) {

    }

    @Override
    public void appBackPage(String backBy) {
        webViewBack();
    }

    @Override
    public void jumpWebView(String url, String data, int holdOn) {
        if (holdOn == 2) {
            webViewLoadUrl(url);
        }
    }

    @Override
    public void androidComponentShow(String comName) {

    }

    @Override
    public void androidComponentHide(String comName) {

    }

    private void showGatherVideoAd() {
        // An ad plays only when the model exists, its show flag is true and its advert id is
        // non-empty. Otherwise the finish function runs at once. A null receive-prize object
        // throws here, and because this runs inside onWatchVideo's try, its catch ends the flow.
        if (mInfoModel != null && mInfoModel.getReceivePrize().isShowFlag() && !TextUtils.isEmpty(mInfoModel.getReceivePrize().getAdvertId())) {
            showLoading(false);
            String advertId = mInfoModel.getReceivePrize().getAdvertId();
            GatherVideoAdUtils.showGatherVideoAd(getActivity(), advertId, new GatherVideoAdUtils.OnLookVideoAdListener() {
                @Override
                public void onVideoAdClose(boolean isLookEnd) {
                    // Closing always calls the finish function whatever isLookEnd says, and the
                    // loading indicator is also cleared once the ad shows.
                    dismissLoading();
                    watchVideoEnd();
                }

                @Override
                public void onVideoAdShow() {
                    dismissLoading();
                }
            });

        } else {
            watchVideoEnd();
        }
    }

    protected void watchVideoEnd() {
        if (mComAdWebview != null) {
            // Logs the function name before calling it with no arguments.
            LogUtils.showLogE(TAG, "mWatchEndFn--->" + mWatchEndFn);
            mComAdWebview.loadJSFunction(mWatchEndFn);
        }
    }
}
