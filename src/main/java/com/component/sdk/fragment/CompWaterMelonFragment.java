/*
 * Hosts a web page whose "LotteryMultiPrize" bridge drives three things: account binding, a
 * prize-wheel dialog and rewarded video. The page first sends its component id and code through
 * bindWeChatData. A later login call asks the host app, through mOnClickBindAccountListener, for
 * account info. doBind stamps that info with the saved ids and sends it to the server, and on
 * success the page function saved by login is called. Video requests pass through onWatchVideo,
 * which either plays an ad or calls the finish function at once. bindWeChatData must come before
 * login, or the bound account carries null ids.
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

public class CompWaterMelonFragment extends BaseFragment implements OnUserWebviewListener, OnComponentAdListener {


    /**
     * Page function called by watchVideoEnd. It is replaced on every onWatchVideo call.
     */
    private String mWatchEndFn;

    /**
     * The currently shown wheel dialog, kept so it can be dismissed before a new one opens and in
     * onDestroy.
     */
    private AwardsWheelDialog mDialog;

    /**
     * Page function saved by login and called by bindCallBack after a successful bind.
     */
    private String mLoginCallbackName;

    /**
     * Set by bindWeChatData and copied into the account by doBind. These stay null until that call
     * succeeds.
     */
    private String mComponentId;
    private String mComponentCode;

    /**
     * Set by the host through setOnClickBindAccountListener. While it is null, login only records
     * the callback name.
     */
    private OnClickBindAccountListener mOnClickBindAccountListener;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_common_webview;
    }

    @Override
    protected void initUI() {
        mComAdWebview.setNeedReady(false);
        mComAdWebview.setOnUserWebviewListener(this);
        mComAdWebview.setOnComponentAdListener(this);
        //添加微信绑定
        mComAdWebview.addJavascriptInterface(new ComCptInterface(mOnUserCptListener), "LotteryMultiPrize");
        loadUrl();
    }

    /**
     * Receives the page's calls on the LotteryMultiPrize bridge.
     */
    OnUserCptListener mOnUserCptListener = new OnUserCptListener() {
        @Override
        public void bindWeChatData(String data) {
            try {
                // getString throws on a missing key, so componentId may be updated while
                // componentCode keeps its previous value. The exception is only printed.
                JSONObject jsonObject = new JSONObject(data);
                mComponentId = jsonObject.getString("componentId");
                mComponentCode = jsonObject.getString("componentCode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void login(String callbackMethodName) {
            mLoginCallbackName = callbackMethodName;
            if (mOnClickBindAccountListener != null) {
                mOnClickBindAccountListener.onClickBindAccount(new OnBindAccountListener() {
                    @Override
                    public void onBindAccount(AccountInfo accountInfo) {
                        doBind(accountInfo);
                    }
                });
            }
        }

        @Override
        public void rewardDialog(String data, String params, String fn) {
            try {
                Gson gson = new Gson();
                AwardsWheelModel wheelModel = gson.fromJson(data, AwardsWheelModel.class);
                // Any open wheel dialog is dismissed before a new one opens, so only one is shown.
                // Parse and show errors are swallowed.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                mDialog = new AwardsWheelDialog();
                mDialog.show(getActivity(), mComAdWebview, wheelModel, params, fn);
            } catch (Exception e) {
            }
        }
    };

    private void bindCallBack() {
        if (mComAdWebview != null) {
            mComAdWebview.loadJSFunction(mLoginCallbackName);
        }
    }

    private void doBind(AccountInfo accountInfo) {
        accountInfo.setComponentId(mComponentId);
        accountInfo.setComponentCode(mComponentCode);

        // Both callbacks check getContext() first, because the fragment may be detached by the
        // time the request returns.
        NetworkManager.get().awardsWheelBind(accountInfo, new ResponseObserver<ResultBean>() {
            @Override
            protected void onError(String error) {
                if (getContext() == null) {
                    return;
                }
                Toast.makeText(getContext(), "登录失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onSuccess(ResultBean resultBean) {
                if (getContext() == null) {
                    return;
                }
                // A code of 0 means success. Any other code shows the server's message, and the
                // page callback is not called.
                if (resultBean.getCode() == 0) {
                    Toast.makeText(getContext(), "登录成功", Toast.LENGTH_SHORT).show();
                    bindCallBack();
                } else {
                    Toast.makeText(getContext(), resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    protected void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the wheel dialog when the fragment is destroyed.
        if (mDialog != null) {
            mDialog.dismiss();
        }


    }

    @Override
    public void onWatchVideo(String data, String lookOver, String jumpVideoFn) {
        LogUtils.showLogE("ComponentSDK", "onWatchVideo---> data: " + data + " lookOver: " + lookOver + " jumpVideoFn:" + jumpVideoFn);
        try {
            this.mWatchEndFn = lookOver;
            Gson gson = new Gson();
            ComVideoModel comVideoModel = gson.fromJson(data, ComVideoModel.class);
            if (comVideoModel == null) {
                watchVideoEnd();
                return;
            }
            String advertId = comVideoModel.getAdvanceConfig().getAdvertId();
            if (TextUtils.isEmpty(advertId)) {
                watchVideoEnd();
                return;
            }
            boolean isShowAd = comVideoModel.getAdvanceConfig().isShowFlag();
            if (!isShowAd) {
                watchVideoEnd();
                return;
            }
            showGatherVideoAd(advertId);

        } catch (Exception e) {
            LogUtils.showLogE("ComponentSDK", "e----> " + e);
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
        // Only holdOn 2 loads url here, and data is not read.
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

    private void showGatherVideoAd(String advertId) {
        showLoading(false);
        // The loading indicator stays up until the ad shows or closes, and closing always calls
        // the finish function whatever isLookEnd says.
        GatherVideoAdUtils.showGatherVideoAd(getActivity(), advertId, new GatherVideoAdUtils.OnLookVideoAdListener() {
            @Override
            public void onVideoAdClose(boolean isLookEnd) {
                dismissLoading();
                watchVideoEnd();
            }

            @Override
            public void onVideoAdShow() {
                dismissLoading();
            }
        });
    }

    /**
     * Calls mWatchEndFn with no arguments.
     */
    protected void watchVideoEnd() {
        if (mComAdWebview != null) {
            mComAdWebview.loadJSFunction(mWatchEndFn);
        }
    }

    public void setOnClickBindAccountListener(OnClickBindAccountListener listener) {
        mOnClickBindAccountListener = listener;
    }
}
