/*
 * Hosts a WeChat red-packet page in the shared webview layout, exposing this fragment to the page
 * as the "WechatPacket" JavaScript object. The page can ask for a rewarded video ad, whose end is
 * reported by running a page-named JavaScript function. It can also ask whether the user is logged
 * in, and ask to log in. Login state and the platform sign-in come from an OnPrizeLoginListener
 * the host sets. This fragment shows a login dialog, sends the sign-in details to the server,
 * stores the returned token, reloads the page and reports the outcome to the host.
 */
package com.component.sdk.fragment;

import android.text.TextUtils;

import com.common.theone.utils.ConfigUtils;
import com.common.theone.webview.OnUserWebviewListener;
import com.component.sdk.R;
import com.component.sdk.data.entity.ComVideoModel;
import com.component.sdk.dialog.LoginDialog;
import com.component.sdk.listeners.OnClickLoginListener;
import com.component.sdk.listeners.OnPrizeLoginListener;
import com.component.sdk.net.NetworkManager;
import com.component.sdk.net.entity.LoginReq;
import com.component.sdk.net.entity.LoginResultBean;
import com.component.sdk.utils.GatherVideoAdUtils;
import com.component.sdk.utils.LogUtils;
import com.component.sdk.webview.ComWxRedPacketJsInterface;
import com.component.sdk.webview.OnComponentAdListener;
import com.component.sdk.webview.OnUserWxRedPacketListener;
import com.google.gson.Gson;
import com.ixmebex.libs.netlib.observer.ResponseObserver;
import com.ixmebex.libs.netlib.utils.ToastUtils;

/**
 * Description:微信红包页
 */
public class WXRedPacketFragment extends BaseFragment implements OnUserWebviewListener, OnComponentAdListener, OnUserWxRedPacketListener {
    /**
     * Ad config from the latest video request, read later by showGatherVideoAd.
     */
    private ComVideoModel mInfoModel;
    private String mWatchEndFn;
    private LoginDialog mLoginDialog;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_common_webview;
    }

    @Override
    protected void initUI() {
        mComAdWebview.setOnUserWebviewListener(this);
        mComAdWebview.setOnComponentAdListener(this);
        mComAdWebview.addJavascriptInterface(new ComWxRedPacketJsInterface(this), "WechatPacket");
        mComAdWebview.loadUrl(mUrl);
    }

    @Override
    protected void initData() {

    }


    @Override
    public void jumpWebView(String url, String from, int type) {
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
        LogUtils.showLogE("ComponentSDK", "onWatchVideo---> data: " + data + " lookOver: " + watchEnd + " fn:" + fn);
        try {
            mInfoModel = new Gson().fromJson(data, ComVideoModel.class);
            // Set after parsing, so a parse failure skips this line; the catch sets it instead.
            mWatchEndFn = watchEnd;
            // An empty end-callback name means no ad is played. Example: showFlag true but
            // watchEnd "" goes to watchVideoEnd with that empty name.
            if (mInfoModel != null && mInfoModel.getAdvanceConfig().isShowFlag() && !TextUtils.isEmpty(mWatchEndFn)) {
                showGatherVideoAd();
            } else {
                watchVideoEnd();
            }
        } catch (Exception e) {
            // Needed because fromJson can throw before the assignment above, which would otherwise
            // leave the previous request's name.
            mWatchEndFn = watchEnd;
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
        if (null != mLoginDialog) {
            mLoginDialog.dismiss();
        }
    }

    /**
     * 展示聚合视频广告
     */
    private void showGatherVideoAd() {
        // The null and showFlag checks repeat onWatchVideo's; the advert id is checked only here,
        // and an empty one ends the request without an ad.
        if (mInfoModel == null) {
            watchVideoEnd();
            return;
        }
        if (!mInfoModel.getAdvanceConfig().isShowFlag()) {
            watchVideoEnd();
            return;
        }
        String adId = mInfoModel.getAdvanceConfig().getAdvertId();
        if (TextUtils.isEmpty(adId)) {
            watchVideoEnd();
            return;
        }
        // Loading stays visible until the ad shows or closes.
        showLoading(false);
        GatherVideoAdUtils.showGatherVideoAd(getActivity(), adId, new GatherVideoAdUtils.OnLookVideoAdListener() {
            @Override
            public void onVideoAdClose(boolean lookOver) {
                dismissLoading();
                // Runs whatever lookOver is, so closing early still ends the request on the page.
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
        if (mComAdWebview != null) {
            LogUtils.showLogE(TAG, "mWatchEndFn--->" + mWatchEndFn);
            mComAdWebview.loadJSFunction(mWatchEndFn);
        }
    }

    private OnPrizeLoginListener mOnPrizeLoginListener;

    @Override
    public boolean loginStatus() {
        // Delegates to the host; without a listener the page is told the user is not logged in.
        if (null != mOnPrizeLoginListener) {
            return mOnPrizeLoginListener.isLogin();
        }
        return false;
    }

    /**
     * 请求登录
     */
    @Override
    public void prizeLogin() {
        LogUtils.showLogE(TAG, "prizeLogin------> ");
        // Each request dismisses any earlier dialog, then creates a new one and overwrites the field.
        // onDestroy dismisses only the latest one.
        if (null != mLoginDialog) {
            mLoginDialog.dismiss();
        }
        mLoginDialog = new LoginDialog();
        mLoginDialog.show(getActivity(), new LoginDialog.OnDialogClickLoginListener() {
            @Override
            public void onCLickLogin() {
                // The host performs the platform sign-in and hands back profile fields, which are
                // copied into a LoginReq for the server.
                mOnPrizeLoginListener.onClickLogin(new OnClickLoginListener() {
                    @Override
                    public void onLogin(String platform, String nickName, String openId,
                                        String unionId, String headPic) {
                        LoginReq req = new LoginReq();
                        req.setNickName(nickName);
                        req.setOpenId(openId);
                        req.setUnionId(unionId);
                        req.setAvatar(headPic);
                        // The platform string is passed unchanged as the first argument of the
                        // server login.
                        login(platform, req);
                    }
                });

            }
        });

    }

    public void setOnPrizeLoginListener(OnPrizeLoginListener listener) {
        mOnPrizeLoginListener = listener;
    }

    /**
     * Public, so a caller can also submit a LoginReq directly without going through the dialog.
     */
    public void login(String platform, LoginReq req) {
        NetworkManager.get().login(platform, req, new ResponseObserver<LoginResultBean>() {

            @Override
            protected void onError(String s) {
                // A network failure and a nonzero result code both report false with a null token
                // to the host.
                ToastUtils.showToast("登录失败");
                if (null != mOnPrizeLoginListener) {
                    mOnPrizeLoginListener.onLoginResult(false, null);
                }
            }

            @Override
            protected void onSuccess(LoginResultBean resultBean) {
                if (resultBean.getCode() == 0) {
                    ToastUtils.showToast("登录成功");
                    String token = resultBean.getData().getToken();
                    // Stored through ConfigUtils before the webview reloads and before the host
                    // hears of the result.
                    ConfigUtils.updateUserToken(token);
                    if (null != mComAdWebview) {
                        mComAdWebview.reload();
                    }
                    if (null != mOnPrizeLoginListener) {
                        // The host receives the same token that was just stored.
                        mOnPrizeLoginListener.onLoginResult(true, token);
                    }
                } else {
                    ToastUtils.showToast("登录失败");
                    if (null != mOnPrizeLoginListener) {
                        mOnPrizeLoginListener.onLoginResult(false, null);
                    }
                }
            }
        });
    }
}
