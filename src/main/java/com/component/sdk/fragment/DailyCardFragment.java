/*
 * Hosts a daily card web page and exposes a "TheonePunch" bridge. Its prizeOpenDialog call parses
 * a JSON payload and opens a DailyCardDialog over the WebView. Back requests and holdOn 2 jumps go
 * to the inherited navigation helpers, while the video, dialog and component show/hide callbacks
 * have empty bodies.
 */
package com.component.sdk.fragment;

import com.common.theone.webview.OnUserWebviewListener;
import com.component.sdk.R;
import com.component.sdk.data.entity.DailyCardInfoModel;
import com.component.sdk.dialog.DailyCardDialog;
import com.component.sdk.utils.LogUtils;
import com.component.sdk.webview.ComDailyCardJsInterface;
import com.component.sdk.webview.OnComponentAdListener;
import com.component.sdk.webview.OnUserDailyCardListener;
import com.google.gson.Gson;

public class DailyCardFragment extends BaseFragment implements OnUserWebviewListener, OnComponentAdListener, OnUserDailyCardListener {

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_common_webview;
    }

    @Override
    protected void initUI() {
        mComAdWebview.setOnUserWebviewListener(this);
        mComAdWebview.setOnComponentAdListener(this);
        // The bridge is attached before the page loads, so page scripts can call it during load.
        mComAdWebview.addJavascriptInterface(new ComDailyCardJsInterface(this), "TheonePunch");

        mComAdWebview.loadUrl(mUrl);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void prizeOpenDialog(String data, String param, String fn) {
        // A new dialog is created on each call. fn is not passed to it, and a parse or show error
        // is logged with no dialog shown.
        try {
            Gson gson = new Gson();
            DailyCardInfoModel dailyCardInfoModel = gson.fromJson(data, DailyCardInfoModel.class);
            new DailyCardDialog().show(getActivity(), mComAdWebview, dailyCardInfoModel, param);

        } catch (Exception e) {
            LogUtils.showLogE("ComponentSDK", "prizeOpenDialog---> " + e);
        }
    }

    @Override
    public void onWatchVideo(String data, String lookOver, String fn) {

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
