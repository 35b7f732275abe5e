/*
 * Hosts a web task-center page in the shared webview layout and answers what the page asks for
 * through the JavaScript bridge named "Components" and through the webview listener interfaces.
 * Page requests take three paths. The first is a gold-reward dialog built from page JSON. The
 * second is a rewarded video ad, whose end is reported by running a JavaScript function the page
 * names. The third is an account bind, whose success runs another page-named function. Both
 * function names wait in fields until the asynchronous result arrives, so each new request
 * overwrites the previous name. Login requests do nothing until the host calls
 * setOnClickBindAccountListener.
 */
package com.component.sdk.fragment;

import android.text.TextUtils;
import android.widget.Toast;

import com.common.theone.webview.OnUserWebviewListener;
import com.component.sdk.ComponentSDK;
import com.component.sdk.R;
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
 * Description:新版-任务中心
 */
public class TaskCenterV2Fragment extends BaseFragment implements OnUserWebviewListener, OnComponentAdListener {
    /**
     * Only the latest gold dialog is held; it is dismissed before a replacement is shown and again
     * in onDestroy.
     */
    private TaskCenterDialog mDialog;
    /**
     * Name of the page function run when a video request ends, whether the ad played, closed early
     * or was skipped.
     */
    private String mWatchEndFn;
    /**
     * Name of the page function run after a bind returns code 0; each login request replaces it.
     */
    private String mLoginCallbackName;

    /**
     * Bridge callbacks handed to ComCptInterface in initUI; the page reaches them through the
     * "Components" object.
     */
    OnUserCptListener mOnUserCptListener = new OnUserCptListener() {
        @Override
        public void goldDialog(final String data, String callbackName, String failCallback) {
            // Any parse or dialog failure is swallowed, so the page gets no reply on error.
            try {
                TaskCenterModel infoModel = new Gson().fromJson(data, TaskCenterModel.class);
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                mDialog = new TaskCenterDialog();
                mDialog.showGold(getActivity(), mComAdWebview, infoModel);
            } catch (Exception e) {
            }
        }

        @Override
        public void jumpWebView(String url, String data) {
            ComponentSDK.openComH5Activity(getActivity(), url);
        }

        @Override
        public void login(String callbackName) {
            // Stored first because the bind result arrives later, through doBind and bindCallBack.
            mLoginCallbackName = callbackName;
            // With no listener set, the request is dropped and the page is never called back.
            if (null != mOnClickBindAccountListener) {
                mOnClickBindAccountListener.onClickBindAccount(new OnBindAccountListener() {
                    @Override
                    public void onBindAccount(AccountInfo info) {
                        doBind(info);
                    }
                });
            }
        }
    };

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_common_webview;
    }

    @Override
    protected void initUI() {
        mComAdWebview.setOnUserWebviewListener(this);
        mComAdWebview.setOnComponentAdListener(this);
        // A WebView JavaScript interface takes effect from the next page load, so it is added
        // before loadUrl.
        mComAdWebview.addJavascriptInterface(new ComCptInterface(mOnUserCptListener), "Components");
        mComAdWebview.loadUrl(mUrl);
    }

    @Override
    protected void initData() {

    }


    @Override
    public void jumpWebView(String url, String from, int type) {
        // Only type 2 is handled, by loading the URL in this same webview; every other type is
        // ignored.
        if (type == 2) {
            webViewLoadUrl(url);
        }
    }

    @Override
    public void appBackPage(String data) {
        this.webViewBack();
    }

    @Override
    public void onWatchVideo(String data, String watchEnd, String jumpVideoFn) {
        LogUtils.showLogE("ComponentSDK", "onWatchVideo---> data: " + data + " lookOver: " + watchEnd + " jumpVideoFn:" + jumpVideoFn);
        try {
            // Saved before parsing so every early exit below, the catch included, reports to the
            // function this request named.
            mWatchEndFn = watchEnd;
            ComVideoModel infoModel = new Gson().fromJson(data, ComVideoModel.class);
            if (infoModel == null) {
                watchVideoEnd();
                return;
            }
            // A missing advance config throws here and lands in the catch, which still ends the
            // request.
            String advertId = infoModel.getAdvanceConfig().getAdvertId();
            if (TextUtils.isEmpty(advertId)) {
                watchVideoEnd();
                return;
            }
            if (!infoModel.getAdvanceConfig().isShowFlag()) {
                watchVideoEnd();
                return;
            }
            // Example: showFlag true with a non-empty advert id plays the ad; showFlag false or an
            // empty id goes straight to watchVideoEnd.
            showGatherVideoAd(advertId);
        } catch (Exception e) {
            watchVideoEnd();
        }
    }

    @Override
    public void onVideoDialog(String data, String cancelFn, String mFailFn, String cancal, String confirm) {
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * 展示视频广告
     *
     * @param adId codeId
     */
    private void showGatherVideoAd(String adId) {
        // Loading stays up until the ad either shows or closes.
        showLoading(false);
        GatherVideoAdUtils.showGatherVideoAd(getActivity(), adId, new GatherVideoAdUtils.OnLookVideoAdListener() {
            @Override
            public void onVideoAdClose(boolean lookOver) {
                dismissLoading();
                // Runs whatever lookOver is, so the page hears the video ended even if it was
                // closed early.
                watchVideoEnd();
            }

            @Override
            public void onVideoAdShow() {
                dismissLoading();
            }
        });
    }

    /**
     * 观看视频结束,通知页面
     */
    protected void watchVideoEnd() {
        // Uses the name stored by the latest onWatchVideo; before any video request the field is
        // still null.
        if (mComAdWebview != null) {
            mComAdWebview.loadJSFunction(mWatchEndFn);
        }
    }

    /**
     * 绑定结果回调
     */
    private void bindCallBack() {
        if (null != mComAdWebview) {
            mComAdWebview.loadJSFunction(mLoginCallbackName);
        }
    }

    private void doBind(AccountInfo info) {
        NetworkManager.get().bind(info, new ResponseObserver<ResultBean>() {

            @Override
            protected void onError(String s) {
                // getContext is checked because the response can arrive after the fragment has
                // been detached.
                if (getContext() != null)
                    Toast.makeText(getContext(), "登录失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onSuccess(ResultBean resultBean) {
                // A nonzero code shows the server message instead and does not run the page
                // callback.
                if (resultBean.getCode() == 0) {
                    if (getContext() != null)
                        Toast.makeText(getContext(), "登录成功", Toast.LENGTH_SHORT).show();
                    bindCallBack();
                } else {
                    if (getContext() != null)
                        Toast.makeText(getContext(), resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Set by the host; login requests use it to obtain the account that doBind sends to the
     * server.
     */
    private OnClickBindAccountListener mOnClickBindAccountListener;

    /**
     * 点击绑定
     *
     * @param listener
     */
    public void setOnClickBindAccountListener(OnClickBindAccountListener listener) {
        mOnClickBindAccountListener = listener;
    }
}
