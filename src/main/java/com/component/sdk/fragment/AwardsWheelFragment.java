/*
 * Hosts the prize wheel web page and connects it to native code. initUI registers this fragment
 * for web view and ad events, exposes mOnUserCptListener to page scripts under the name
 * LotteryMultiPrize, and then loads the page. From then on the page drives the flow, passing names
 * of JavaScript functions that native code later runs through loadJSFunction. Account binding
 * expects bindWeChatData before login, because doBind copies the component id and code it stored.
 * Rewarded video requests go through onWatchVideo, and the stored end function is called once the
 * ad closes or cannot be shown.
 */
package com.component.sdk.fragment;

import android.text.TextUtils;
import android.widget.Toast;

import com.common.theone.webview.OnUserWebviewListener;
import com.component.sdk.R;
import com.component.sdk.data.entity.AwardsWheelModel;
import com.component.sdk.data.entity.ComVideoModel;
import com.component.sdk.dialog.AwardsWheelDialog;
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

import org.json.JSONException;
import org.json.JSONObject;

public class AwardsWheelFragment extends BaseFragment implements OnUserWebviewListener, OnComponentAdListener {

    /**
     * Only one wheel dialog is kept: rewardDialog dismisses the previous one before replacing it,
     * and onDestroy dismisses the last one.
     */
    private AwardsWheelDialog mDialog;

    private OnClickBindAccountListener mOnClickBindAccountListener;
    /**
     * Page function to call when a video ends. Each onWatchVideo call overwrites it, so an ad
     * still open when a second request arrives will call the newer name on close.
     */
    private String mWatchEndFn;
    /**
     * Stored by login and called by bindCallBack only after the server accepts the bind.
     */
    private String mLoginCallbackName;
    /**
     * Set by bindWeChatData and copied into the bind request; stays null if the page never sent
     * that data.
     */
    private String mComponentId;
    private String mComponentCode;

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
        // Added before loadUrl so the LotteryMultiPrize object is already registered when the page
        // first loads.
        mComAdWebview.addJavascriptInterface(new ComCptInterface(mOnUserCptListener), "LotteryMultiPrize");
        loadUrl();
    }

    OnUserCptListener mOnUserCptListener = new OnUserCptListener() {

        @Override
        public void login(String nameFn) {
            // Stored before asking the host because the bind finishes asynchronously. With no bind
            // listener set, the request is dropped and the page gets no callback.
            mLoginCallbackName = nameFn;
            if (mOnClickBindAccountListener != null) {
                mOnClickBindAccountListener.onClickBindAccount(new OnBindAccountListener() {
                    @Override
                    public void onBindAccount(AccountInfo info) {
                        doBind(info);
                    }
                });
            }
        }

        @Override
        public void rewardDialog(String data, final String lotteryFn, final String closeFn) {
            try {
                Gson gson = new Gson();
                // If parsing throws, the catch swallows it and any dialog already open stays on
                // screen.
                AwardsWheelModel dto = gson.fromJson(data, AwardsWheelModel.class);
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                mDialog = new AwardsWheelDialog();
                // The web view and both page function names go to the dialog; this fragment never
                // calls lotteryFn or closeFn itself.
                mDialog.show(getActivity(), mComAdWebview, dto, lotteryFn, closeFn);
            } catch (Exception e) {

            }
        }

        @Override
        public void bindWeChatData(String data) {
            try {
                JSONObject  jsonObject = new JSONObject(data);
                // getString throws when a key is missing. If componentId is present but
                // componentCode is not, the id is updated and the code keeps its old value.
                mComponentId = jsonObject.getString("componentId");
                mComponentCode = jsonObject.getString("componentCode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * 绑定回调
     */
    private void bindCallBack() {
        if (mComAdWebview != null) {
            mComAdWebview.loadJSFunction(mLoginCallbackName);
        }
    }

    private void doBind(AccountInfo info) {
        info.setComponentId(mComponentId);
        info.setComponentCode(mComponentCode);
        // The result arrives later. Both handlers return early once the fragment has no context,
        // and in that case the page's login function is never called.
        NetworkManager.get().awardsWheelBind(info, new ResponseObserver<ResultBean>() {
            @Override
            protected void onError(String e) {
                if (getContext() == null) {
                    return;
                }
                Toast.makeText(getContext(), "登录失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onSuccess(ResultBean result) {
                if (getContext() == null) {
                    return;
                }
                // Only code 0 counts as success; any other code shows the server message and skips
                // the page callback.
                if (result.getCode() == 0) {
                    Toast.makeText(getContext(), "登录成功", Toast.LENGTH_SHORT).show();
                    bindCallBack();
                } else {
                    Toast.makeText(getContext(), result.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public void jumpWebView(String url, String jsonObject, int landscape) {
        // Only landscape value 2 opens the URL in this web view. Every other value is ignored, and
        // jsonObject is never read.
        switch (landscape) {
            case 2:
                webViewLoadUrl(url);
                break;
        }
    }

    @Override
    public void appBackPage(String data) {
        // The data argument is ignored; the web view just goes back.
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
            // Stored before parsing so every exit below, including the catch, calls the function
            // named by this request.
            mWatchEndFn = lookOver;
            Gson gson = new Gson();
            ComVideoModel comWelfareVideoBean = gson.fromJson(data, ComVideoModel.class);
            // Every path that shows no ad still calls the end callback so the page is not left
            // waiting. An exception, such as from a missing advance config, also sends the end
            // callback.
            if (comWelfareVideoBean == null) {
                watchVideoEnd();
                return;
            }
            String advertId = comWelfareVideoBean.getAdvanceConfig().getAdvertId();
            if (TextUtils.isEmpty(advertId)) {
                watchVideoEnd();
                return;
            }

            // An ad is shown only when the id is non-empty and the show flag is true. For example,
            // a valid id with showFlag false ends at once without an ad.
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
        // The loading indicator covers the wait for the ad, and both callbacks below dismiss it.
        showLoading(false);
        GatherVideoAdUtils.showGatherVideoAd(getActivity(), advertId, new GatherVideoAdUtils.OnLookVideoAdListener() {
            @Override
            public void onVideoAdShow() {
                dismissLoading();
            }

            @Override
            public void onVideoAdClose(boolean isVerify) {
                dismissLoading();
                // The end function runs regardless of isVerify, so the page is not told whether
                // the view was verified.
                watchVideoEnd();
            }

        });
    }


    /**
     * Called from every exit of onWatchVideo and from the ad close callback; does nothing once the
     * web view is gone.
     */
    protected void watchVideoEnd() {
        if (mComAdWebview != null) {
            mComAdWebview.loadJSFunction(mWatchEndFn);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the wheel dialog so it does not stay open after the fragment is destroyed.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public void setOnClickBindAccountListener(OnClickBindAccountListener listener) {
        // Must be set before the page calls login, or that login request is silently dropped.
        this.mOnClickBindAccountListener = listener;
    }

}
