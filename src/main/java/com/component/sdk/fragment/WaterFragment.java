/*
 * Hosts a drinking-water page in the shared webview layout, exposing this fragment to the page as
 * the "DrinkWater" JavaScript object. Its one active page request opens an EatWaterDialog built
 * from page JSON, handing it the webview and the page's success and failure callback names; video
 * requests are only logged.
 */
package com.component.sdk.fragment;

import com.common.theone.webview.OnUserWebviewListener;
import com.component.sdk.R;
import com.component.sdk.data.entity.EatWaterModel;
import com.component.sdk.dialog.EatWaterDialog;
import com.component.sdk.utils.LogUtils;
import com.component.sdk.webview.ComWaterJsInterface;
import com.component.sdk.webview.OnComponentAdListener;
import com.component.sdk.webview.OnUserWaterListener;
import com.google.gson.Gson;

/**
 * Description:饮水
 */
public class WaterFragment extends BaseFragment implements OnUserWebviewListener, OnComponentAdListener, OnUserWaterListener {
    /**
     * Holds the config from the latest dialog request; each request overwrites it.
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
        mComAdWebview.addJavascriptInterface(new ComWaterJsInterface(this), "DrinkWater");
        mComAdWebview.loadUrl(mUrl);
    }

    @Override
    protected void initData() {

    }


    @Override
    public void jumpWebView(String url, String from, int type) {
        // Only type 2 loads the URL in this same webview; other types are ignored.
        if (type == 2) {
            webViewLoadUrl(url);
        }
    }

    @Override
    public void appBackPage(String data) {
        this.webViewBack();
    }

    @Override
    public void onWatchVideo(String data, String watchEnd, String fn) {
        // Only logged: no ad plays and no end callback runs, so the page gets no reply.
        LogUtils.showLogE("ComponentSDK", "onWatchVideo---> data: " + data + " lookOver: " + watchEnd + " fn:" + fn);
    }

    @Override
    public void onVideoDialog(String data, String cancelFn, String mFailFn, String cancal, String confirm) {
    }

    @Override
    public void prizeOpenDialog(String data, String callbackName, String failCallback) {
        // A parse or show failure is caught silently, and the page gets no callback.
        try {
            mInfoModel = new Gson().fromJson(data, EatWaterModel.class);
            // A new dialog is created for each request and not kept in a field, so this fragment
            // never dismisses it.
            EatWaterDialog dialog = new EatWaterDialog();
            dialog.show(getActivity(), mComAdWebview, mInfoModel, callbackName, failCallback);
        } catch (Exception e) {
        }
    }

    @Override
    public void dialog(String data) {
    }

    @Override
    public void androidComponentShow(String data) {

    }

    @Override
    public void androidComponentHide(String data) {

    }
}
