/*
 * Hosts the coin-earning task page, exposing mOnUserCptListener to it as Components. Besides the
 * rewarded-video flow, the page can open a coin dialog, launch a separate ComH5Activity for a url,
 * and ask for login. Login runs in three steps. First the page's callback name is saved. Then the
 * host is asked through mOnClickBindAccountListener for an AccountInfo. Finally doBind sends that
 * to the server and runs the saved callback on a zero result code. The host must call
 * setOnClickBindAccountListener before the page asks to log in, or the request does nothing.
 */
package com.component.sdk.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.theone.webview.OnUserWebviewListener;
import com.component.sdk.R;
import com.component.sdk.activity.ComH5Activity;
import com.component.sdk.data.entity.ComVideoModel;
import com.component.sdk.data.entity.TaskCenterModel;
import com.component.sdk.dialog.TaskCenterDialog;
import com.component.sdk.info.AccountInfo;
import com.component.sdk.listeners.OnBindAccountListener;
import com.component.sdk.listeners.OnClickBindAccountListener;
import com.component.sdk.net.NetworkManager;
import com.component.sdk.net.entity.ResultBean;
import com.component.sdk.utils.GatherVideoAdUtils;
import com.component.sdk.utils.LogUtils;
import com.component.sdk.webview.ComCptInterface;
import com.component.sdk.webview.OnComponentAdListener;
import com.component.sdk.webview.OnUserCptListener;
import com.google.gson.Gson;
import com.ixmebex.libs.netlib.observer.ResponseObserver;

/**
 * 赚金币
 */
public class TaskCenterFragment extends BaseFragment implements OnUserWebviewListener, OnComponentAdListener {

    /**
     * Open coin dialog; replaced on each goldDialog call and dismissed in onDestroy.
     */
    private TaskCenterDialog mDialog;


    @Override
    protected int initLayoutId() {
        return R.layout.fragment_common_webview;
    }

    @Override
    protected void initUI() {
        mComAdWebview.setOnUserWebviewListener(this);
        mComAdWebview.setOnComponentAdListener(this);
        mComAdWebview.addJavascriptInterface(new ComCptInterface(mOnUserCptListener), "Components");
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
        // Only position 2 loads the url in this webview; other positions are ignored.
        if (position == 2) {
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
        // Dismissed here so the dialog does not remain after the fragment is destroyed.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }


    /**
     * Video-end callback name, overwritten on each onWatchVideo and read by watchVideoEnd when the
     * ad closes.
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
            // Saved before parsing so the early returns and the catch below can still call the
            // page back.
            mWatchEndFn = lookOver;
            ComVideoModel comVideoModel = new Gson().fromJson(key, ComVideoModel.class);
            // A missing advance config is not tested here. It throws on the next line, and the
            // catch ends the step the same way.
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
            // Reached only with a non-empty advert id and the show flag true.
            showGatherVideoAd(advertId);
        } catch (Exception e) {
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

    OnUserCptListener mOnUserCptListener = new OnUserCptListener() {

        @Override
        public void goldDialog(String data, String jsKey, String fromType) {
            try {
                TaskCenterModel eggModel = new Gson().fromJson(data, TaskCenterModel.class);
                // Close the previous dialog first so repeated calls leave only one open.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                mDialog = new TaskCenterDialog();
                mDialog.showGold(getActivity(), mComAdWebview, eggModel);
            } catch (Exception e) {

            }
        }
        @Override
        public void jumpWebView(String url, String webviewParam) {
            try {
                Intent intent = new Intent(getActivity(), ComH5Activity.class);
                intent.putExtra("url", url);
                intent.putExtra("code", webviewParam);
                startActivity(intent);
            } catch (Exception e) {

            }
        }
        @Override
        public void login(String callbackName) {
            // Stored before asking the host, so bindCallBack can run it after the server answers.
            mLoginCallbackName = callbackName;
            // With no listener set by the host, nothing happens and the page's login callback is
            // never run.
            if (mOnClickBindAccountListener != null){
                mOnClickBindAccountListener.onClickBindAccount(new OnBindAccountListener() {
                    @Override
                    public void onBindAccount(AccountInfo accountInfo) {
                        // The account handed back by the host goes straight to the server call.
                        doBind(accountInfo);
                    }
                });
            }
        }
    };

    /**
     * JavaScript function named in the page's last login call, run by bindCallBack after a
     * successful bind.
     */
    private String mLoginCallbackName;

    /**
     * Hook set by the host and asked to produce an AccountInfo; null until
     * setOnClickBindAccountListener is called.
     */
    private OnClickBindAccountListener mOnClickBindAccountListener;

    public void setOnClickBindAccountListener(OnClickBindAccountListener onClickBindAccountListener) {
        mOnClickBindAccountListener = onClickBindAccountListener;
    }

    /**
     * 执行绑定js
     */
    private void bindCallBack() {
        // Runs the stored login callback; in this class it is reached only from a successful
        // doBind.
        if (mComAdWebview != null) {
            mComAdWebview.loadJSFunction(mLoginCallbackName);
        }
    }

    /**
     * 调用绑定接口
     */
    private void doBind(AccountInfo accountInfo){
        // Sends the account to the server; the reply arrives later in onError or onSuccess.
        NetworkManager.get().bind(accountInfo, new ResponseObserver<ResultBean>() {
            @Override
            protected void onError(String msg) {
                // getContext() is null once the fragment is detached, so the toast is skipped when
                // the reply comes late.
                if (getContext() != null) {
                    Toast.makeText(getContext(),"登录失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onSuccess(ResultBean resultBean) {
                // Only code 0 counts as success. Code 0 shows the success toast and runs the page
                // callback, while code 1 shows the server's msg and leaves the page uncalled.
                if (resultBean.getCode() == 0){
                    if (getContext() != null) {
                        Toast.makeText(getContext(),"登录成功",Toast.LENGTH_SHORT).show();
                    }
                    bindCallBack();
                }else if (getContext() != null) {
                    Toast.makeText(getContext(),resultBean.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 播放激励视频
     */
    private void showGatherVideoAd(String advertId) {
        // The loading indicator stays up until the ad shows or closes.
        showLoading(false);

        GatherVideoAdUtils.showGatherVideoAd(getActivity(), advertId, new GatherVideoAdUtils.OnLookVideoAdListener() {
            @Override
            public void onVideoAdShow() {
                dismissLoading();
            }

            @Override
            public void onVideoAdClose(boolean success) {
                // The page's callback runs whether or not the video finished.
                dismissLoading();
                watchVideoEnd();
            }
        });
    }
}
