/*
 * Hosts a web page and exposes an "Eat" bridge. Its prizeOpenDialog call parses a JSON payload
 * into an EatWaterModel and opens an EatWaterDialog with the WebView and both callback names.
 * onWatchVideo only logs, and back requests and holdOn 2 jumps go to the inherited navigation
 * helpers.
 */
package com.component.sdk.fragment;

import com.common.theone.webview.OnUserWebviewListener;
import com.component.sdk.R;
import com.component.sdk.data.entity.EatWaterModel;
import com.component.sdk.dialog.EatWaterDialog;
import com.component.sdk.utils.LogUtils;
import com.component.sdk.webview.ComEatJsInterface;
import com.component.sdk.webview.OnComponentAdListener;
import com.component.sdk.webview.OnUserEatListener;
import com.google.gson.Gson;

public class EatFragment extends BaseFragment implements OnUserWebviewListener, OnComponentAdListener, OnUserEatListener {

    /**
     * Payload from the latest prizeOpenDialog call, replaced on each call.
     */
    private EatWaterModel mInfoModel;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_common_webview;
    }

    @Override
    protected void initUI() {
        mComAdWebview.setOnUserWebviewListener(this);
        mComAdWebview.setOnComponentAdListener(this);
        mComAdWebview.addJavascriptInterface(new ComEatJsInterface(this), "Eat");
        mComAdWebview.loadUrl(mUrl);
    }



    @Override
    protected void initData() {

    }

    @Override
    public void prizeOpenDialog(String data, String param, String fn) {
        // A new dialog is created on each call. A parse or show error is swallowed silently, so no
        // dialog appears.
        try {
            Gson gson = new Gson();
            mInfoModel = gson.fromJson(data, EatWaterModel.class);
            new EatWaterDialog().show(getActivity(), mComAdWebview, mInfoModel, param, fn);
        } catch (Exception e) {

        }
    }

    @Override
    public void onWatchVideo(String data, String lookOver, String fn) {
        // Only logs the request. No ad is played and no page function is called.
        LogUtils.showLogE("ComponentSDK", "onWatchVideo---> data: " + data + " lookOver: " + lookOver + " fn:" + fn);
        //监听观看视频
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
        // Only holdOn 2 loads url in this WebView, and data is not read.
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
}
