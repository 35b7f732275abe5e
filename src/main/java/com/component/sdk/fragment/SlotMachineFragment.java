/*
 * Hosts a slot-machine web page in the shared webview, exposing this fragment itself to the page
 * as ArmBandit before loading mUrl. A watch-video call saves the page's callback name, checks the
 * ad config, and either plays a rewarded video or calls the page straight back through
 * watchVideoEnd. An exception during that check also calls back. A prize call opens a
 * SlotMachineDialog, which is kept in mDialog so onDestroy can close it.
 */
package com.component.sdk.fragment;

import android.text.TextUtils;

import com.common.theone.webview.OnUserWebviewListener;
import com.component.sdk.R;
import com.component.sdk.data.entity.ComVideoModel;
import com.component.sdk.data.entity.SlotMachineModel;
import com.component.sdk.dialog.SlotMachineDialog;
import com.component.sdk.utils.GatherVideoAdUtils;
import com.component.sdk.utils.LogUtils;
import com.component.sdk.webview.ComSlotMachineJsInterface;
import com.component.sdk.webview.OnComponentAdListener;
import com.component.sdk.webview.OnUserSlotMachineListener;
import com.google.gson.Gson;

/**
 * 老虎机
 */
public class SlotMachineFragment extends BaseFragment implements OnUserWebviewListener, OnComponentAdListener, OnUserSlotMachineListener {

    private SlotMachineDialog mDialog;


    @Override
    protected int initLayoutId() {
        return R.layout.fragment_common_webview;
    }

    @Override
    protected void initUI() {
        mComAdWebview.setOnUserWebviewListener(this);
        mComAdWebview.setOnComponentAdListener(this);
        // Passing this fragment makes the page's ArmBandit calls land in this class's
        // OnUserSlotMachineListener methods, such as prizeOpenDialog.
        mComAdWebview.addJavascriptInterface(new ComSlotMachineJsInterface(this), "ArmBandit");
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
        // Only position 2 loads the url in this webview; any other position does nothing.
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
        // Dismissed here so the dialog does not outlive the fragment.
        if (mDialog != null){
            mDialog.dismiss();
        }
    }

    /**
     * Callback name saved by the latest onWatchVideo and run by watchVideoEnd.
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
            mWatchEndFn = lookOver;
            ComVideoModel comVideoModel = new Gson().fromJson(key, ComVideoModel.class);
            // Only a null body is tested here. A missing advance config throws on the next line
            // and reaches the catch, which still calls the page back.
            if (comVideoModel == null) {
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

            // Reached only with a non-empty advert id and the show flag set.
            showGatherVideoAd(advertId);
        } catch (Exception e) {
            // A parse or lookup failure still ends the video step on the page, so the page is not
            // left waiting.
            watchVideoEnd();
        }
    }

    @Override
    public void onVideoDialog(String data, String toutiaoAdId, String type, String lookOver, String jumpVideoFn) {

    }

    protected void watchVideoEnd() {
        if (mComAdWebview != null) {
            mComAdWebview.loadJSFunction(mWatchEndFn);
        }
    }

    @Override
    public void prizeOpenDialog(String data, String drewsFn, String closeFn) {
        try {
            // drewsFn and closeFn are passed to the dialog unchanged, along with the parsed model.
            SlotMachineModel slotMachineModel = new Gson().fromJson(data, SlotMachineModel.class);
            // The new dialog takes the field's place, so onDestroy dismisses only the latest one.
            mDialog = new SlotMachineDialog();
            mDialog.show(getActivity(), mComAdWebview, slotMachineModel, drewsFn, closeFn);
        } catch (Exception e) {

        }
    }

    /**
     * 播放激励视频
     */
    private void showGatherVideoAd(String advertId) {
        // The loading indicator stays up until the ad is shown or closed.
        showLoading(false);

        GatherVideoAdUtils.showGatherVideoAd(getActivity(), advertId, new GatherVideoAdUtils.OnLookVideoAdListener() {
            @Override
            public void onVideoAdShow() {
                dismissLoading();
            }

            @Override
            public void onVideoAdClose(boolean success) {
                // The page's callback runs whether or not the video was watched to the end.
                dismissLoading();
                watchVideoEnd();
            }
        });
    }
}
