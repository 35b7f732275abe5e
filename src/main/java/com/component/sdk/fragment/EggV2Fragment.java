/*
 * Hosts an egg page in the shared webview and registers this fragment as the webview, ad and egg
 * listener. It also exposes a ComEggJsInterface under "TheoneEgg" so page script can call back
 * into it. When the page asks for a video, the JSON options are parsed and the page's end-callback
 * name is stored in mWatchEndFn. Then either a gathered video ad is shown or that callback runs at
 * once, and each branch ends in watchVideoEnd. Prize requests replace any open EggV2Dialog with a
 * new one chosen by award type, and onDestroy dismisses the last one.
 */
package com.component.sdk.fragment;

import android.text.TextUtils;

import com.common.theone.webview.OnUserWebviewListener;
import com.component.sdk.R;
import com.component.sdk.data.entity.ComVideoModel;
import com.component.sdk.data.entity.EggInfoV2Model;
import com.component.sdk.dialog.EggV2Dialog;
import com.component.sdk.utils.GatherVideoAdUtils;
import com.component.sdk.utils.LogUtils;
import com.component.sdk.webview.ComEggJsInterface;
import com.component.sdk.webview.OnComponentAdListener;
import com.component.sdk.webview.OnUserEggListener;
import com.google.gson.Gson;

/**
 * ClassName EggV2Fragment
 * Des 砸金蛋
 */
public class EggV2Fragment extends BaseFragment implements OnUserWebviewListener, OnComponentAdListener,
        OnUserEggListener {

    /**
     * Parsed options from the latest onWatchVideo call, read by showGatherVideoAd.
     */
    private ComVideoModel mVideoInfoModel;
    /**
     * The one prize dialog this fragment owns; replaced on each prizeOpenDialog and dismissed in
     * onDestroy.
     */
    private EggV2Dialog mDialog;
    /**
     * Name of the page JS function run when a video flow ends; passed as-is to loadJSFunction.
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
        // Registered before loadUrl so the first page load already sees the "TheoneEgg" object.
        mComAdWebview.addJavascriptInterface(new ComEggJsInterface(this), "TheoneEgg");
        mComAdWebview.loadUrl(mUrl);
    }

    @Override
    public void jumpWebView(String url, String id, int status) {
        // Only status 2 navigates inside this webview; any other status is ignored.
        if (status == 2) {
            webViewLoadUrl(url);
        }
    }

    @Override
    public void dialog(String options) {

    }

    @Override
    public void onVideoDialog(String optionsStr, String load, String send, String reach, String click) {
    }

    @Override
    public void onWatchVideo(String optionsStr, String lookOver, String fn) {
        LogUtils.showLogE("ComponentSDK", "onWatchVideo---> data: " + optionsStr + " lookOver: " + lookOver + " fn:" + fn);
        try {
            // Gson throws on malformed JSON; the catch still runs the end callback so the page is
            // not left waiting.
            mVideoInfoModel = new Gson().fromJson(optionsStr, ComVideoModel.class);
            mWatchEndFn = lookOver;
            showGatherVideoAd();
        } catch (Exception ex) {
            LogUtils.showLogE("ComponentSDK", "onWatchVideo---> " + ex);
            // Assigned again here because the exception may come from parsing, before the earlier
            // assignment ran.
            mWatchEndFn = lookOver;
            // Closes the loading view in case showLoading ran before showGatherVideoAd threw.
            dismissLoading();
            watchVideoEnd();
        }
    }

    @Override
    public void appBackPage(String options) {
        webViewBack();
    }

    @Override
    public void androidComponentShow(String options) {

    }

    @Override
    public void androidComponentHide(String options) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the dialog so it does not stay on screen after the fragment is destroyed.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void prizeOpenDialog(String data, String closeDialogFn, String eggSaveFn) {
        try {
            EggInfoV2Model eggInfoModel = new Gson().fromJson(data, EggInfoV2Model.class);
            // Keeps a single dialog: the previous one is closed before the new one is created.
            if (mDialog != null) {
                mDialog.dismiss();
            }
            mDialog = new EggV2Dialog();
            // Award type 1 shows the egg dialog and type 4 the gold award. Any other type creates
            // the dialog but shows nothing. Null award data throws, and the catch only logs it.
            if (eggInfoModel.getAwardData().getAwardType() == 1) {
                mDialog.showEgg(getActivity(), mComAdWebview, eggInfoModel, closeDialogFn, eggSaveFn);
            } else if (eggInfoModel.getAwardData().getAwardType() == 4) {
                mDialog.showGoldAward(getActivity(), mComAdWebview, eggInfoModel, closeDialogFn, eggSaveFn);
            }
        } catch (Exception ex) {
            LogUtils.showLogE("ComponentSDK", "prizeOpenDialog---> "+ex);
        }
    }


    /**
     * 拉取完视频广告
     */
    private void showGatherVideoAd() {
        // An ad is shown only if the model exists, its show flag is set and its advert id is
        // non-empty; otherwise the end callback runs directly. A null advance config throws here
        // into onWatchVideo's catch, which also ends the flow.
        if (mVideoInfoModel != null
                && mVideoInfoModel.getAdvanceConfig().isShowFlag()
                && !TextUtils.isEmpty(mVideoInfoModel.getAdvanceConfig().getAdvertId())) {
            // The loading view stays up until the ad reports show or close.
            showLoading(false);
            String advertId = mVideoInfoModel.getAdvanceConfig().getAdvertId();
            GatherVideoAdUtils.showGatherVideoAd(getActivity(), advertId, new GatherVideoAdUtils.OnLookVideoAdListener() {
                @Override
                public void onVideoAdShow() {
                    dismissLoading();
                }

                @Override
                public void onVideoAdClose(boolean isOpen) {
                    dismissLoading();
                    watchVideoEnd();
                }
            });
        } else {
            watchVideoEnd();
        }
    }


    /**
     * 观看视频结束
     */
    protected void watchVideoEnd() {
        // With no webview the callback is dropped.
        if (mComAdWebview != null) {
            LogUtils.showLogE(TAG, "mWatchEndFn--->" + mWatchEndFn);
            mComAdWebview.loadJSFunction(mWatchEndFn);
        }
    }
}
