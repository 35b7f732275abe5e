/*
 * Shows the prize wheel web page and links it to native dialogs, account binding and rewarded
 * video. initUI makes this fragment the web view's listener, registers mOnUserCptListener for page
 * scripts as LotteryMultiPrize, and loads the page. The page passes the names of its own
 * JavaScript functions, which are stored in fields and run later through loadJSFunction. The
 * page's login goes to the host's OnClickBindAccountListener, and the returned account is sent to
 * the server with the component id and code saved earlier by bindWeChatData. onWatchVideo either
 * shows a rewarded ad or calls the page's end function at once, and the ad close also calls it.
 */
package com.component.sdk.fragment;

import android.text.TextUtils;
import android.widget.Toast;

import com.common.theone.webview.OnUserWebviewListener;
import com.component.sdk.R;
import com.component.sdk.data.entity.AwardsWheelModel;
import com.component.sdk.data.entity.ComVideoModel;
import com.component.sdk.dialog.AwardsWheelV2Dialog;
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

public class AwardsWheelV2Fragment extends BaseFragment implements OnUserWebviewListener, OnComponentAdListener {

    /**
     * At most one AwardsWheelV2Dialog is referenced: a new rewardDialog dismisses the old one
     * first, and onDestroy dismisses whichever is current.
     */
    private AwardsWheelV2Dialog mDialog;

    private OnClickBindAccountListener mOnClickBindAccountListener;
    /**
     * Shared end function name. A second onWatchVideo call replaces it even if the first ad is
     * still showing.
     */
    private String mWatchEndFn;
    /**
     * Remembered from login so bindCallBack can notify the page after a successful bind.
     */
    private String mLoginCallbackName;
    /**
     * Filled by bindWeChatData and null until then, in which case doBind sends a null id.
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
        // The interface is registered before loadUrl so page scripts find LotteryMultiPrize from
        // the first load.
        mComAdWebview.addJavascriptInterface(new ComCptInterface(mOnUserCptListener), "LotteryMultiPrize");
        loadUrl();
    }

    OnUserCptListener mOnUserCptListener = new OnUserCptListener() {

        @Override
        public void login(String nameFn) {
            // Saved first because the bind completes asynchronously. If no bind listener was set,
            // nothing else happens and the page waits with no reply.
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
                // A parse failure jumps to the empty catch, so the previous dialog, if any,
                // remains visible.
                AwardsWheelModel dto = gson.fromJson(data, AwardsWheelModel.class);
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                mDialog = new AwardsWheelV2Dialog();
                // The dialog receives the web view and both function names; the fragment never
                // invokes lotteryFn or closeFn itself.
                mDialog.show(getActivity(), mComAdWebview, dto, lotteryFn, closeFn);
            } catch (Exception e) {

            }
        }

        @Override
        public void bindWeChatData(String data) {
            try {
                JSONObject  jsonObject = new JSONObject(data);
                // A missing key makes getString throw. If only componentCode is absent, the new id
                // is kept alongside the previous code.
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
        // Both handlers skip their work once getContext returns null, which also means the page's
        // login function is not called.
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
                // Code 0 is the only success case; other codes show the server message and leave
                // the page without a callback.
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
        // Landscape 2 is the only handled value and loads the URL here; any other value does
        // nothing, and jsonObject is not used.
        switch (landscape) {
            case 2:
                webViewLoadUrl(url);
                break;
        }
    }

    @Override
    public void appBackPage(String data) {
        // Goes back in the web view without reading data.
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
            Gson gson = new Gson();
            ComVideoModel comWelfareVideoBean = gson.fromJson(data, ComVideoModel.class);
            // Paths that show no ad call the end callback right away so the page can continue.
            // Exceptions, for example from a missing advance config, also trigger the end
            // callback.
            mWatchEndFn = lookOver;
            // Because the assignment above follows fromJson, an exception thrown while parsing
            // skips it.
            if (comWelfareVideoBean == null) {
                watchVideoEnd();
                return;
            }
            String advertId = comWelfareVideoBean.getAdvanceConfig().getAdvertId();
            if (TextUtils.isEmpty(advertId)) {
                watchVideoEnd();
                return;
            }

            // Both a non-empty id and a true show flag are required. For example, an id with
            // showFlag false skips the ad and ends at once.
            if (!comWelfareVideoBean.getAdvanceConfig().isShowFlag()) {
                watchVideoEnd();
                return;
            }

            //显示激励广告
            showGatherVideoAd(advertId);

        } catch (Exception e) {
            // Needed because a parse exception skips the earlier assignment; without this line the
            // end call would use the name from a previous request.
            mWatchEndFn = lookOver;
            watchVideoEnd();
        }
    }


    private void showGatherVideoAd(String advertId) {
        // The loading indicator stays up until the ad shows or closes.
        showLoading(false);
        GatherVideoAdUtils.showGatherVideoAd(getActivity(), advertId, new GatherVideoAdUtils.OnLookVideoAdListener() {
            @Override
            public void onVideoAdShow() {
                dismissLoading();
            }

            @Override
            public void onVideoAdClose(boolean isVerify) {
                dismissLoading();
                // Runs whether isVerify is true or false, so the page cannot tell from this call
                // whether the ad was watched.
                watchVideoEnd();
            }

        });
    }


    /**
     * Shared by onWatchVideo's early exits and the ad close callback; skipped if the web view is
     * null.
     */
    protected void watchVideoEnd() {
        if (mComAdWebview != null) {
            mComAdWebview.loadJSFunction(mWatchEndFn);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the current dialog when the fragment is destroyed.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public void setOnClickBindAccountListener(OnClickBindAccountListener listener) {
        // Set by the host before login is triggered, or the page's login request is ignored.
        this.mOnClickBindAccountListener = listener;
    }

}
