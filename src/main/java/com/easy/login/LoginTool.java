/*
 * Singleton that signs users in through several channels: WeChat OAuth, QQ, SMS code, and two
 * one-key phone SDKs. Each channel's credential is exchanged for a backend login through
 * ApiRetrofit, and the returned login token is stored with ConfigUtils. init must run first,
 * because it keeps the Activity and creates the WeChat and QQ SDK objects that the login methods
 * depend on. Most login entry points store their LoginCallback in one shared field that later
 * asynchronous steps read, so starting a new login redirects any earlier one still in flight.
 * Requests run on the io scheduler and deliver on the Android main thread; optional operator
 * logging runs only when OperatorLogUtil is on the classpath.
 */
package com.easy.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.LoginAuthListener;
import com.common.operator.entity.BusinessName;
import com.common.operator.entity.ModuleName;
import com.common.operator.utils.OperatorLogUtil;
import com.common.theone.interfaces.common.factory.ConfigFactory;
import com.common.theone.interfaces.common.factory.FactoryCallBack;
import com.common.theone.pay.R;
import com.common.theone.utils.ConfigUtils;
import com.common.theone.utils.encrypt.RsaEncryptUtils;
import com.easy.login.entity.LoginData;
import com.easy.login.entity.LogoutData;
import com.easy.login.entity.PhoneData;
import com.easy.login.entity.ResultBean;
import com.easy.login.entity.UpdateUser;
import com.easy.login.entity.UserInfo;
import com.easy.login.entity.WXTokenBean;
import com.easy.login.entity.WXUserInfoBean;
import com.easy.login.listeners.LoginCallback;
import com.easy.login.listeners.LogoutCallback;
import com.easy.login.listeners.PhoneCallback;
import com.easy.login.listeners.SendCallback;
import com.easy.login.listeners.StatusCallback;
import com.easy.login.listeners.TokenCallback;
import com.easy.login.listeners.UmTokenCallback;
import com.easy.login.listeners.UserCallback;
import com.easy.login.net.ApiRetrofit;
import com.easy.login.net.WeiXinApiRetrofit;
import com.easy.login.umeng.AuthPageConfig;
import com.easy.login.umeng.BaseUIConfig;
import com.easy.login.umeng.Constant;
import com.easy.login.umeng.UmLoginCallBack;
import com.easy.login.umeng.UmengConfig;
import com.easy.login.utils.DataUtils;
import com.easy.login.utils.LogUtils;
import com.google.gson.Gson;
import com.tencent.connect.UnionInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMTokenRet;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only one instance exists (see LoginToolHolder), so fields such as loginCallback, wxLimit,
 * isWxAuthor and sendMsgTime are shared by every caller in the process.
 */
public class LoginTool {
    private static final String TAG = "LoginTool";
    /**
     * WeChat API handle, created once in init and only when both the WeChat app id and secret are
     * set. While it is null, every WeChat entry point reports -1001.
     */
    private IWXAPI mIwapi;
    /**
     * QQ SDK instance, created once in init when a QQ app id is set. logout, removeUser and a
     * rejected QQ backend login use it to end a still-valid QQ session.
     */
    Tencent mTencent;
    /**
     * One listener is shared by Tencent.login and onActivityResult, so the login result reaches
     * the same handler whichever route the SDK uses to deliver it.
     */
    QQLoginListener mQQLoginListener;

    /**
     * Held weakly so the singleton does not keep the Activity alive; get() returns null once the
     * Activity has been collected.
     */
    private WeakReference<Activity> mActivity;
    /**
     * Auth page configuration built by sdkInit and released by the token listener when the flow
     * ends.
     */
    private AuthPageConfig mUIConfig;
    private UMTokenResultListener mTokenResultListener;
    /**
     * Taken from the Builder in init only when umKey is non-empty, or set by setUmengConfig.
     * getUmToken and loginByUmOneKey return without any callback while it or its auth key is
     * missing.
     */
    private UmengConfig umengConfig;

    // 保存登录结果的回调函数
    private LoginCallback loginCallback;

    /**
     * Replaced on every sdkInit call. getUmToken and loginByUmOneKey call sdkInit right before
     * using it, so the helper always belongs to the listener of the current request.
     */
    private UMVerifyHelper mPhoneNumberAuthHelper;

    // 友盟一键登录
    private String umKey;

    // QQ登录参数
    private String qqAppId;

    // 微信登录参数
    private String wxAppId;
    /**
     * Needed together with wxAppId by init to create mIwapi, and by setAuthor for the token
     * exchange.
     */
    private String wxAppSecret;
    /**
     * Read by logApi: when true the WeChat backend login goes to loginForLimitWechat, otherwise to
     * loginForWechat. loginByLimitWx sets it, loginByWx clears it, and wxAuthor leaves it
     * unchanged.
     */
    private boolean wxLimit = false;
    /**
     * When true, getUserInfo hands the WeChat profile and tokens straight to the callback and
     * skips the backend login. Only wxAuthor sets it; the other two WeChat entry points clear it.
     */
    private boolean isWxAuthor = false;

    /**
     * Time in milliseconds of the last SMS code request that sendPhoneCode let through. The
     * initial 0 means the first request is never throttled.
     */
    private long sendMsgTime = 0;

    /**
     * Private so that LoginToolHolder.instance is the only instance.
     */
    private LoginTool() {

    }

    /**
     * Initialization-on-demand holder: the instance is created the first time LoginToolHolder is
     * loaded, and JVM class initialization makes that creation thread-safe without locking.
     */
    public static LoginTool getInstance() {
        return LoginToolHolder.instance;
    }

    /**
     * 获取QQ登录的union id
     */
    private void getQQUnionInfo(final String openID, final String accessToken) {
        // Reads the QQ token that QQLoginListener stored on mTencent through setOpenId and
        // setAccessToken, so this must run after those calls.
        QQToken qqToken = mTencent.getQQToken();
        UnionInfo unionInfo = new UnionInfo(mActivity.get(), qqToken);
        // On success the union id request leads into getQQUserInfo. Its error maps to 103 and a
        // cancel maps to 108.
        unionInfo.getUnionId(new IUiListener() {
            @Override
            public void onComplete(Object response) {
                try {
                    // A response that is not a JSONObject throws ClassCastException, which the
                    // catch below reports as 103.
                    JSONObject jsonObject = (JSONObject) response;
                    String unionid = DataUtils.getJsonStr(jsonObject, "unionid");
                    // The open id and access token are passed along unchanged so that logApi can
                    // send them to the backend with the union id.
                    getQQUserInfo(openID, accessToken, unionid);
                } catch (Exception e) {
                    if (loginCallback != null) {
                        loginCallback.onFail("103", "获取授权信息异常");
                    }
                }
            }

            @Override
            public void onError(UiError uiError) {
                if (loginCallback != null) {
                    loginCallback.onFail("103", "获取授权信息异常");
                }
            }

            @Override
            public void onCancel() {
                if (loginCallback != null) {
                    loginCallback.onFail("108", "用户取消登录");
                }
            }

            // Warnings are ignored and fire no callback.
            @Override
            public void onWarning(int i) {
            }
        });
    }

    /**
     * 获取QQ用户数据
     */
    private void getQQUserInfo(final String openID, final String accessToken, final String unionid) {
        // Built from the same QQ token on mTencent, so the union id step and this profile step
        // both use the credentials QQLoginListener stored.
        com.tencent.connect.UserInfo userInfo = new com.tencent.connect.UserInfo(mActivity.get(), mTencent.getQQToken());
        //获取用户数据
        userInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object response) {
                try {
                    JSONObject jsonObject = (JSONObject) response;
                    // Operator logging is optional, and its own exceptions are swallowed so a
                    // logging problem cannot turn a successful profile fetch into a login failure.
                    if (isSupportLog()) {
                        try {
                            OperatorLogUtil.sendLog("UserInfo.getUserInfo", ModuleName.LOGIN, BusinessName.QQ_LOGIN_USERINFO, "调用QQ登录SDK获取用户信息API", accessToken, response.toString(), "获取QQ用户信息成功", null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    //登录成功数据返回
                    if (loginCallback != null) {
                        UserInfo userInfo = new UserInfo();
                        Log.d("getQQUserInfo", "onComplete: " + jsonObject.toString());
                        userInfo.setNickName(DataUtils.getJsonStr(jsonObject, "nickname"));
                        // The QQ gender text is converted by DataUtils.getQqGender into whatever
                        // value UserInfo stores.
                        userInfo.setGender(DataUtils.getQqGender(DataUtils.getJsonStr(jsonObject, "gender")));
                        userInfo.setAvatar(DataUtils.getJsonStr(jsonObject, "figureurl"));
                        userInfo.setProvince(DataUtils.getJsonStr(jsonObject, "province"));
                        userInfo.setCity(DataUtils.getJsonStr(jsonObject, "city"));
                        userInfo.setCountry(DataUtils.getJsonStr(jsonObject, "country"));
                        // Passing the QQ access token as the third argument is what steers logApi
                        // to loginForQQ. The two WeChat token slots are empty strings, so the
                        // returned user gets empty WeChat tokens.
                        logApi(userInfo, openID, accessToken, unionid, "", "");
                    }
                } catch (Exception error1) {
                    // Any exception while building the profile or starting logApi lands here and
                    // is reported as 102.
                    LogUtils.showLogD("getQQUserInfo", "onComplete: ");
                    //登录失败数据返回
                    if (loginCallback != null) {
                        loginCallback.onFail("102", "获取用户信息异常");
                    }
                }
            }

            @Override
            public void onError(UiError uiError) {
                // The SDK error message is logged as the response body before failure is reported.
                if (isSupportLog()) {
                    try {
                        OperatorLogUtil.sendLog("com.tencent.connect.UserInfo.getUserInfo", ModuleName.LOGIN, BusinessName.QQ_LOGIN_USERINFO, "调用QQ登录SDK获取用户信息API", accessToken, uiError.errorMessage, "获取QQ用户信息失败", null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                //登录失败数据返回
                if (loginCallback != null) {
                    loginCallback.onFail("102", "获取用户信息异常");
                }
            }

            @Override
            public void onCancel() {
                //登录取消
                if (loginCallback != null) {
                    // A cancel during the profile step is reported the same way as a cancel at the
                    // login step, with 108.
                    loginCallback.onFail("108", "用户取消登录");
                }
            }

            @Override
            public void onWarning(int i) {
            }
        });
    }

    /**
     * 获取微信用户数据
     *
     * @param wxAccessToken  token
     * @param openId         user id
     * @param wxRefreshToken 刷新token
     */
    private void getUserInfo(final String wxAccessToken, final String openId, final String wxRefreshToken) {
        // Second leg of the WeChat flow, reached from setAuthor. It fetches the WeChat profile off
        // the main thread and handles it on the main thread.
        WeiXinApiRetrofit.getInstance().getWXUserInfo(wxAccessToken, openId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WXUserInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(WXUserInfoBean bean) {
                        // Logs the request inputs and the Gson-serialized response only when the
                        // operator module is present.
                        if (isSupportLog()) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("wxAccessToken", wxAccessToken);
                                jsonObject.put("openId", openId);
                                String result = new Gson().toJson(bean);
                                OperatorLogUtil.sendLog("https://api.weixin.qq.com/sns/userinfo", ModuleName.LOGIN, BusinessName.WX_LOGIN_USERINFO, "微信登录调用微信获取获取信息接口", jsonObject.toString(), result, "微信登录获取用户信息成功", null);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // With no callback or a null profile, the flow ends here and neither
                        // success nor failure is reported.
                        if (loginCallback != null && bean != null) {
                            UserInfo userInfo = new UserInfo();
                            userInfo.setNickName(bean.getNickname());
                            userInfo.setGender(DataUtils.getWxGender(bean.getSex()));
                            userInfo.setAvatar(bean.getHeadimgurl());
                            userInfo.setProvince(bean.getProvince());
                            userInfo.setCity(bean.getCity());
                            userInfo.setCountry(bean.getCountry());
                            userInfo.setUnionid(bean.getUnionid());
                            // Authorization-only mode (wxAuthor): the result is a LoginData
                            // holding only the WeChat profile and tokens. No backend login happens
                            // and no login token is stored.
                            if (isWxAuthor) {
                                userInfo.setOpenId(openId);
                                userInfo.setWxAccessToken(wxAccessToken);
                                userInfo.setWxRefreshToken(wxRefreshToken);
                                LoginData loginData = new LoginData();
                                loginData.setUserInfo(userInfo);
                                loginCallback.onSuccess(loginData);
                            } else {
                                // A null QQ token makes logApi pick a WeChat endpoint. The open id
                                // comes from the profile response, not from the openId argument,
                                // while both WeChat tokens are passed through for logApi to copy
                                // onto the returned user.
                                logApi(userInfo, bean.getOpenid(), null, bean.getUnionid(), wxAccessToken, wxRefreshToken);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isSupportLog()) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("wxAccessToken", wxAccessToken);
                                jsonObject.put("openId", openId);
                                OperatorLogUtil.sendLog("https://api.weixin.qq.com/sns/userinfo", ModuleName.LOGIN, BusinessName.WX_LOGIN_USERINFO, "微信登录调用微信获取获取信息接口", jsonObject.toString(), e.getMessage(), "微信登录获取用户信息失败", null);
                            } catch (JSONException exception) {
                                e.printStackTrace();
                            }
                        }

                        // Any error from the profile request, including network failure, is
                        // reported as 102.
                        if (loginCallback != null) {
                            loginCallback.onFail("102", "获取用户信息异常");
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 有运营商支持
     */
    public static boolean isSupportLog() {
        // Probes for the optional operator logging module by reflection on every call.
        // Class.forName throws ClassNotFoundException when the module is absent, and that is
        // mapped to false.
        try {
            Class.forName("com.common.operator.utils.OperatorLogUtil");
            LogUtils.showLogE(TAG, "支持运营商支付");
            return true;
        } catch (Exception e) {
            LogUtils.showLogE(TAG, "不支持运营商支付");
            return false;
        }
    }

    /**
     * Exchanges a QQ or WeChat identity for a backend login. On success it stores the returned
     * login token and copies the open id and WeChat tokens onto the returned user before calling
     * onSuccess. Both the QQ flow (getQQUserInfo) and the non-authorization WeChat flow
     * (getUserInfo) end here.
     */
    private void logApi(final UserInfo userInfo, final String openid, String qqAccessToken, String unionId, final String wxAccessToken, final String wxRefreshToken) {
        // The nickname is URL-encoded as UTF-8 before sending. An empty nickname, or one whose
        // encoding throws, is sent as an empty string.
        String nickName = "";
        if (!TextUtils.isEmpty(userInfo.getNickName())) {
            try {
                nickName = URLEncoder.encode(userInfo.getNickName(), "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Observable<ResultBean<LoginData>> observable;
        // Endpoint choice, traced: a QQ login passes a non-empty QQ token, so loginForQQ is used.
        // A WeChat login passes null, so loginForLimitWechat is used after loginByLimitWx (wxLimit
        // true) and loginForWechat after loginByWx (wxLimit false).
        if (!TextUtils.isEmpty(qqAccessToken)) {
            observable = ApiRetrofit.getInstance().loginForQQ(openid, qqAccessToken, unionId, userInfo.getAvatar(), nickName, userInfo.getGender());
        } else {
            if (wxLimit) {
                observable = ApiRetrofit.getInstance().loginForLimitWechat(openid, unionId, userInfo.getAvatar(), nickName, userInfo.getGender());
            } else {
                observable = ApiRetrofit.getInstance().loginForWechat(openid, unionId, userInfo.getAvatar(), nickName, userInfo.getGender());
            }
        }

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean<LoginData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultBean<LoginData> bean) {
                        if (loginCallback != null) {
                            // Success needs code 0 and non-null data; code 0 with null data is
                            // handled by the failure branch.
                            if (bean != null && bean.getCode() == 0 && bean.getData() != null) {
                                // The token is stored before onSuccess, so the callback already
                                // sees the new token through ConfigUtils.
                                ConfigUtils.updateUserToken(bean.getData().getLoginToken());
                                // For a QQ login the two WeChat token fields are set to empty
                                // strings. For WeChat they hold the tokens from the OAuth
                                // exchange.
                                bean.getData().getUserInfo().setOpenId(openid);
                                bean.getData().getUserInfo().setWxAccessToken(wxAccessToken);
                                bean.getData().getUserInfo().setWxRefreshToken(wxRefreshToken);
                                loginCallback.onSuccess(bean.getData());
                            } else {
                                loginCallback.onFail(bean.getCode() + "", bean.getMsg());
                                // A rejected QQ login also ends the still-valid local QQ session.
                                // Otherwise the next loginByQQ would fail immediately with 101
                                // instead of starting a new Tencent.login.
                                if (!TextUtils.isEmpty(qqAccessToken)) {
                                    if (mTencent != null && mTencent.isSessionValid()) {
                                        mTencent.logout(mActivity.get());
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures are reported as -1, separate from the backend's own
                        // error codes.
                        if (loginCallback != null)
                            loginCallback.onFail("-1", "网络异常请稍后重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 检测用户是否处于登录状态
     */
    public void checkUserLogin(final StatusCallback statusCallback) {
        // Asks the backend for the login status. With code 0 the Boolean data is passed through as
        // is; otherwise the backend code and message go to onFail.
        ApiRetrofit.getInstance().checkUserLogin()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultBean<Boolean> bean) {
                        LogUtils.showLogD(TAG, "checkUserLogin: " + bean);
                        if (statusCallback != null) {
                            if (bean != null && bean.getCode() == 0) {
                                statusCallback.onSuccess(bean.getData());
                            } else {
                                statusCallback.onFail(bean.getCode() + "", bean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (statusCallback != null) {
                            statusCallback.onFail("-1", "网络异常请稍后重试");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns the callback stored by the most recent login entry point, or null before any login
     * call.
     */
    public LoginCallback getLoginCallback() {
        return loginCallback;
    }

    /**
     * 获取用户手机号
     */
    public void getPhone(final PhoneCallback phoneCallback) {
        // Besides direct use, this runs after phone, Umeng and one-key backend logins to attach
        // phone data. A failure here does not fail those logins.
        ApiRetrofit.getInstance().getPhone()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean<PhoneData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultBean<PhoneData> bean) {
                        LogUtils.showLogD(TAG, "getPhone: " + bean);
                        if (phoneCallback != null) {
                            // Code 0 passes the data through, even if it is null.
                            if (bean != null && bean.getCode() == 0) {
                                phoneCallback.onSuccess(bean.getData());
                            } else {
                                phoneCallback.onFail(bean.getCode() + "", bean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (phoneCallback != null) {
                            phoneCallback.onFail("-1", "网络异常请稍后重试");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取闪验的Token
     *
     * @param appId 闪验appID
     */
    public void getSyToken(String appId, final TokenCallback callback) {
        // Without a callback the SDK is never initialized, because no outcome would have anywhere
        // to go.
        if (callback == null) {
            return;
        }
        // Three chained SDK steps run in order: init, then getPhoneInfo, then loginAuth. Each step
        // continues only on the status the code expects (1022 for the first two, 1000 for the
        // token) and otherwise forwards the code and raw result to onFail.
        OneKeyLoginManager.getInstance().init(mActivity.get(), appId, new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                if (code == 1022) {
                    OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                        @Override
                        public void getPhoneInfoStatus(int code, String result) {
                            if (code == 1022) {
                                OneKeyLoginManager.getInstance().loginAuth(new LoginAuthListener() {
                                    @Override
                                    public void getLoginTokenStatus(int code, String result) {
                                        if (code == 1000) {
                                            try {
                                                // The token is read from the JSON result. If parsing
                                                // fails, control falls through to onFail with code
                                                // 1000 and the raw result string.
                                                JSONObject jsonObject = new JSONObject(result);
                                                String token = jsonObject.getString("token");
                                                callback.onSuccess(token);
                                                // Returning here keeps the fall-through onFail from
                                                // firing after a successful token.
                                                return;
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        callback.onFail(code + "", result);
                                    }
                                });
                            } else {
                                callback.onFail(code + "", result);
                            }
                        }
                    });
                } else {
                    callback.onFail(code + "", result);
                }
            }
        });
    }

    /**
     * 获取友盟的Token
     */
    public void getUmToken(final UmTokenCallback callBack) {
        // Without a Umeng config or auth key this returns without calling the callback at all.
        if (umengConfig == null || TextUtils.isEmpty(umengConfig.getAuthKey())) return;

        // Because sdkInit receives the token callback, a successful token goes to
        // callBack.onSuccess and no backend login follows. The UmLoginCallBack here only forwards
        // changeLogin and errors; the token listener never calls its empty onSuccess.
        sdkInit(mActivity.get(), new UmLoginCallBack() {
            @Override
            public void onSuccess(LoginData data) {

            }

            @Override
            public void changeLogin() {
                if (callBack != null) {
                    callBack.changeLogin();
                }
            }

            @Override
            public void onError(String code, String msg) {
                if (callBack != null) {
                    callBack.onFail(code, msg);
                }
            }
        }, callBack);
        // getLoginToken must follow sdkInit, because sdkInit replaces mPhoneNumberAuthHelper and
        // registers the listener that receives this request's results.
        mPhoneNumberAuthHelper.getLoginToken(mActivity.get(), 3000);
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(final UserCallback userCallback) {
        // Fetches the backend profile. Code 0 passes the data through; any other code goes to
        // onFail with the backend's code and message.
        ApiRetrofit.getInstance().getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean<UserInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultBean<UserInfo> bean) {
                        LogUtils.showLogD(TAG, "getUserInfo: " + bean);
                        if (userCallback != null) {
                            if (bean != null && bean.getCode() == 0) {
                                userCallback.onSuccess(bean.getData());
                            } else {
                                userCallback.onFail(bean.getCode() + "", bean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (userCallback != null) {
                            userCallback.onFail("-1", "网络异常请稍后重试");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取微信登录ID
     */
    public String getWxAppId() {
        // Returns the WeChat app id stored by the last init call, or null before init.
        return wxAppId;
    }


    /**
     * 初始化和授权登录操作
     */
    public void init(Activity activity, Builder builder) {
        // Must run before any login method. Repeated calls refresh the Activity and keys, but the
        // null checks below keep the first WeChat and QQ SDK objects.
        mActivity = new WeakReference<>(activity);
        this.wxAppId = builder.wxAppId;
        this.wxAppSecret = builder.wxAppSecret;
        this.qqAppId = builder.qqAppId;
        this.umKey = builder.umKey;
        // This is a global switch inside LogUtils, so it affects every LoginTool log call, not
        // just this instance.
        LogUtils.isShowDebugLog = builder.isDebug;

        //微信登录
        if (!TextUtils.isEmpty(wxAppId) && !TextUtils.isEmpty(wxAppSecret) && mIwapi == null) {
            // Both the id and the secret are required. With only an id, mIwapi stays null and
            // every WeChat login reports -1001.
            mIwapi = WXAPIFactory.createWXAPI(activity, wxAppId, true);
            // Registering the app id with the WeChat client lets later sendReq calls be routed to
            // this app.
            mIwapi.registerApp(wxAppId);
        }

        //QQ登录
        if (!TextUtils.isEmpty(qqAppId) && mTencent == null) {
            // Created once with the application context. A later init with a different QQ app id
            // keeps this first instance.
            mTencent = Tencent.createInstance(qqAppId, activity.getApplicationContext());
            // The listener is created together with mTencent, so it is non-null whenever a QQ
            // login can start.
            mQQLoginListener = new QQLoginListener();
        }

        // Umeng setup is wrapped so that any exception leaves the rest of init in effect.
        // umengConfig is replaced only when umKey is non-empty, so an init without umKey keeps any
        // config already set.
        try {
            //友盟SDK初始化
            if (!TextUtils.isEmpty(umKey)) {
                this.umengConfig = builder.umengConfig;
                // UMConfigure.isInit prevents a second initialization when init is called again.
                if (umengConfig != null && umengConfig.getAuthKey() != null && !UMConfigure.isInit)
                    UMConfigure.init(activity, umKey, ConfigUtils.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 微信受限登录
     */
    public void loginByLimitWx(LoginCallback loginCallback) {
        // Works like loginByWx, except that wxLimit is set so the later backend login uses
        // loginForLimitWechat.
        this.loginCallback = loginCallback;
        if (TextUtils.isEmpty(wxAppSecret) || TextUtils.isEmpty(wxAppSecret)) {
            if (this.loginCallback != null) {
                this.loginCallback.onFail("-1001", "缺少必要参数");
            }
            return;
        }
        if (mIwapi != null) {
            // Checked before any state changes, so a missing WeChat client reports 2001 and leaves
            // the mode flags as they were.
            if (!mIwapi.isWXAppInstalled()) {
                if (this.loginCallback != null) {
                    this.loginCallback.onFail("2001", "未安装微信");
                }
                return;
            }
            // The flags are set before sendReq because setAuthor, getUserInfo and logApi read them
            // later, when the authorization result comes back.
            wxLimit = true;
            isWxAuthor = false;
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            // This only launches the WeChat authorization. The flow continues when setAuthor
            // receives the authorization data.
            mIwapi.sendReq(req);
        } else {
            if (this.loginCallback != null) {
                this.loginCallback.onFail("-1001", "缺少必要参数");
            }
        }
    }

    /**
     * 手机号等登录快捷登录
     *
     * @param loginCallback 登录回调
     */
    public void loginByPhone(String phone, String code, final LoginCallback loginCallback) {
        // Stored in the shared field, which the response handler reads later.
        this.loginCallback = loginCallback;

        // Both the phone and the code are required; either one empty gives -1001 without a
        // request.
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(phone)) {
            Log.e(TAG, "Login need phone and code ");
            if (this.loginCallback != null) {
                loginCallback.onFail("-1001", "缺少必要参数");
            }
            return;
        }

        // The phone number is RSA-encrypted with RsaEncryptUtils' public key before it is sent;
        // the verification code is sent as given.
        String secretPhone = RsaEncryptUtils.rsaEncryptByPublicKey(phone);
        ApiRetrofit.getInstance().loginForPhone(secretPhone, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean<LoginData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultBean<LoginData> bean) {
                        LogUtils.showLogD(TAG, "loginByPhone: " + bean);
                        // Reads the shared field, not the parameter, so if another login starts
                        // meanwhile, that login's callback receives this result.
                        if (LoginTool.this.loginCallback != null) {
                            if (bean != null && bean.getCode() == 0) {
                                // The login token is stored as soon as the backend accepts the
                                // login, before the phone lookup runs.
                                ConfigUtils.updateUserToken(bean.getData().getLoginToken());
                                final LoginData loginData = bean.getData();
                                // Success is reported only after getPhone finishes. Phone data is
                                // attached when the lookup succeeds, and a failed lookup still
                                // yields onSuccess, just without phone data.
                                getPhone(new PhoneCallback() {
                                    @Override
                                    public void onSuccess(PhoneData data) {
                                        loginData.setPhoneData(data);
                                        LoginTool.this.loginCallback.onSuccess(loginData);
                                    }

                                    @Override
                                    public void onFail(String code, String msg) {
                                        LoginTool.this.loginCallback.onSuccess(loginData);
                                    }
                                });
                            } else {
                                LoginTool.this.loginCallback.onFail(bean.getCode() + "", bean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (LoginTool.this.loginCallback != null) {
                            LoginTool.this.loginCallback.onFail("-1", "网络异常请稍后重试");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * QQ登录获取授权信息
     *
     * @param loginCallback 登录回调
     */
    public void loginByQQ(LoginCallback loginCallback) {
        // Stored so that QQLoginListener and the later QQ steps can report to it.
        this.loginCallback = loginCallback;
        // Both the QQ app id and the mTencent created in init are needed; otherwise -1001 is
        // reported.
        if (TextUtils.isEmpty(qqAppId) || mTencent == null) {
            if (this.loginCallback != null) {
                this.loginCallback.onFail("-1001", "缺少必要参数");
            }
            return;
        }
        if (mActivity != null && !mTencent.isQQInstalled(mActivity.get())) {
            if (this.loginCallback != null) {
                this.loginCallback.onFail("2002", "未安装QQ");
            }
        }
        // A still-valid session yields 101 instead of a new login. logout, removeUser and a
        // rejected backend login end the session.
        if (!mTencent.isSessionValid()) {
            // The result arrives at mQQLoginListener, either directly or through onActivityResult,
            // and continues into getQQUnionInfo.
            mTencent.login(mActivity.get(), "get_simple_userinfo", mQQLoginListener);
        } else {
            if (this.loginCallback != null) {
                this.loginCallback.onFail("101", "用户已登录");
            }
        }
    }

    /**
     * 友盟一键登录
     *
     * @param callBack 登录回调
     */
    public void loginByUmOneKey(final UmLoginCallBack callBack) {
        // Returns without any callback when the Umeng config or its auth key is missing.
        if (umengConfig == null || TextUtils.isEmpty(umengConfig.getAuthKey())) return;
        // A null token callback makes sdkInit's listener exchange the token through oneKeyLogin
        // and report to callBack.
        sdkInit(mActivity.get(), callBack, null);
        // Opens the auth page. Results come back through the listener that sdkInit just
        // registered.
        mPhoneNumberAuthHelper.getLoginToken(mActivity.get(), 3000);
    }

    /**
     * wx的授权
     *
     * @param loginCallback 登录回调
     */
    public void loginByWx(LoginCallback loginCallback) {
        // Stored in the shared field, which setAuthor, getUserInfo and logApi read after the
        // WeChat round trip.
        this.loginCallback = loginCallback;
        if (TextUtils.isEmpty(wxAppSecret) || TextUtils.isEmpty(wxAppSecret)) {
            if (this.loginCallback != null) {
                this.loginCallback.onFail("-1001", "缺少必要参数");
            }
            return;
        }
        if (mIwapi != null) {
            if (!mIwapi.isWXAppInstalled()) {
                if (this.loginCallback != null) {
                    this.loginCallback.onFail("2001", "未安装微信");
                }
                return;
            }
            // Both flags are cleared so that an earlier limited or authorization-only request does
            // not change how this login finishes.
            wxLimit = false;
            isWxAuthor = false;
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            // Only the request is sent here; setAuthor must later receive the authorization data
            // to finish the login.
            mIwapi.sendReq(req);
        } else {
            if (this.loginCallback != null) {
                this.loginCallback.onFail("-1001", "缺少必要参数");
            }
        }
    }

    /**
     * 获取登出的Api
     *
     * @param logoutCallback 注销用户的回调
     */
    public void logout(final LogoutCallback logoutCallback) {
        // The local QQ session ends before the backend call and regardless of its result.
        if (mTencent != null && mTencent.isSessionValid()) {
            mTencent.logout(mActivity.get());
        }

        ApiRetrofit.getInstance().logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean<LogoutData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final ResultBean<LogoutData> data) {
                        LogUtils.showLogD(TAG, "logout: " + data);
                        if (logoutCallback != null) {
                            // Code 0 replaces the stored token with the default token from the
                            // response.
                            if (data != null && data.getCode() == 0) {
                                ConfigUtils.updateUserToken(data.getData().getDefaultToken());
                                logoutCallback.onSuccess(data.getData());
                            } else if (data != null && data.getCode() == 1) {
                                ConfigUtils.updateUserToken("");
                                ConfigFactory.getInstance().initConfig(new FactoryCallBack() {
                                    @Override
                                    public void onSuccess() {
                                        LogoutData data1 = new LogoutData();
                                        data1.setDefaultToken(ConfigUtils.getUserToken());
                                        logoutCallback.onSuccess(data1);
                                    }

                                    @Override
                                    public void onError() {
                                        // If the reload fails, the original code 1 and its message
                                        // are reported.
                                        logoutCallback.onFail(data.getCode() + "", data.getMsg());
                                    }
                                });
                            } else {
                                // Other backend codes are passed to onFail with their message.
                                logoutCallback.onFail(data.getCode() + "", data.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (logoutCallback != null)
                            logoutCallback.onFail("-1", "网络异常请稍后重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 将Activity返回结果交给QQ登录SDK处理
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the QQ login and app bar request codes are forwarded. The host Activity must pass
        // its results here so that QQ results delivered as Activity results reach
        // mQQLoginListener.
        if (requestCode == Constants.REQUEST_LOGIN ||
                requestCode == Constants.REQUEST_APPBAR) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mQQLoginListener);
        }
    }

    /**
     * 友盟一键登录
     *
     * @param token         第三方token
     * @param loginCallback 登录回调
     */
    public void oneKeyLogin(String token, LoginCallback loginCallback) {
        // An empty key means the umKey stored from init (or from an earlier call) is used.
        oneKeyLogin(token, "", loginCallback);
    }

    /**
     * 友盟一键登录
     *
     * @param token         第三方token
     * @param umKey         友盟KEY
     * @param loginCallback 登录回调
     */
    public void oneKeyLogin(String token, String umKey, LoginCallback loginCallback) {
        // Stored in the shared field that the response handler reads.
        this.loginCallback = loginCallback;

        // A non-empty key overwrites the stored umKey, so it is also used by later calls that pass
        // an empty key.
        if (!TextUtils.isEmpty(umKey)) {
            this.umKey = umKey;
        }

        // Worked case: after init with a umKey, oneKeyLogin(token, cb) passes this check. Without
        // an init key and with an empty key argument, it fails with -1001 before any request.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(this.umKey)) {
            if (this.loginCallback != null) {
                loginCallback.onFail("-1001", "缺少必要参数");
            }
            return;
        }

        // The Umeng key and the token from the auth page are sent to the backend, which does the
        // verification.
        ApiRetrofit.getInstance().loginForUmeng(this.umKey, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean<LoginData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultBean<LoginData> bean) {
                        LogUtils.showLogD(TAG, "oneKeyLogin: " + bean);
                        if (LoginTool.this.loginCallback != null) {
                            if (bean != null && bean.getCode() == 0) {
                                // The token is stored before the phone lookup, so it is in place
                                // even if getPhone fails.
                                ConfigUtils.updateUserToken(bean.getData().getLoginToken());
                                final LoginData loginData = bean.getData();
                                // As in the phone login, a failed getPhone still ends in
                                // onSuccess, just without phone data.
                                getPhone(new PhoneCallback() {
                                    @Override
                                    public void onSuccess(PhoneData data) {
                                        loginData.setPhoneData(data);
                                        LoginTool.this.loginCallback.onSuccess(loginData);
                                    }

                                    @Override
                                    public void onFail(String code, String msg) {
                                        LoginTool.this.loginCallback.onSuccess(loginData);
                                    }
                                });
                            } else {
                                LoginTool.this.loginCallback.onFail(bean.getCode() + "", bean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (LoginTool.this.loginCallback != null) {
                            LoginTool.this.loginCallback.onFail("-1", "网络异常请稍后重试");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 闪验一键登录
     */
    public void oneKeySyLogin(final String appId, final LoginCallback loginCallback) {
        // Stored in the shared field; the success path hands that field on to syLogin.
        this.loginCallback = loginCallback;
        // An empty app id gives -1001 before the one-key SDK is touched.
        if (TextUtils.isEmpty(appId)) {
            if (this.loginCallback != null) {
                loginCallback.onFail("-1001", "缺少必要参数");
            }
            return;
        }

        // getSyToken runs the SDK chain. Its token goes to syLogin for the backend exchange, and
        // any SDK failure is passed on with the SDK's own code and result.
        getSyToken(appId, new TokenCallback() {
            @Override
            public void onSuccess(String token) {
                syLogin(token, LoginTool.this.loginCallback);
            }

            @Override
            public void onFail(String code, String msg) {
                LoginTool.this.loginCallback.onFail(code, msg);
            }
        });

    }

    /**
     * 删除用户Api
     *
     * @param removeCallback 删除用户的回调
     */
    public void removeUser(final LogoutCallback removeCallback) {
        // As in logout, the QQ session ends locally whatever the backend answers.
        if (mTencent != null && mTencent.isSessionValid()) {
            mTencent.logout(mActivity.get());
        }

        ApiRetrofit.getInstance().removeUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean<LogoutData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultBean<LogoutData> bean) {
                        LogUtils.showLogD(TAG, "removeUser: " + bean);
                        if (removeCallback != null) {
                            if (bean != null && bean.getCode() == 0) {
                                // Only code 0 counts as success. Unlike logout, there is no code 1
                                // branch that reloads configuration.
                                ConfigUtils.updateUserToken(bean.getData().getDefaultToken());
                                removeCallback.onSuccess(bean.getData());
                            } else {
                                removeCallback.onFail(bean.getCode() + "", bean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (removeCallback != null)
                            removeCallback.onFail("-1", "网络异常请稍后重试");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * QQ登录监听
     */
    private class QQLoginListener implements IUiListener {

        /**
         * The open id and token are stored on mTencent first, because getQQUnionInfo and
         * getQQUserInfo build their requests from mTencent.getQQToken().
         */
        @Override
        public void onComplete(Object response) {
            try {
                JSONObject jsonObject = (JSONObject) response;
                // getString throws JSONException when any of the three fields is missing; the
                // catch below reports that as 103.
                String openID = jsonObject.getString(Constants.PARAM_OPEN_ID);
                final String accessToken = jsonObject.getString(Constants.PARAM_ACCESS_TOKEN);
                String expireTime = jsonObject.getString(Constants.PARAM_EXPIRES_IN);
                mTencent.setOpenId(openID);
                // The expiry value is passed to the SDK as the string it arrived as.
                mTencent.setAccessToken(accessToken, expireTime);
                if (isSupportLog()) {
                    try {
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("appId", qqAppId);
                        jsonObject1.put("type", "get_simple_userinfo");
                        OperatorLogUtil.sendLog("Tencent.login", ModuleName.LOGIN, BusinessName.QQ_LOGIN_TOKEN, "调用QQ登录SDK获取授权access_token API", jsonObject1.toString(), response.toString(), "获取用户授权access_token成功", null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Starts the union id request, which then leads into the profile fetch and the
                // backend login.
                getQQUnionInfo(openID, accessToken);
            } catch (JSONException e) {
                e.printStackTrace();
                //登录失败数据返回
                if (LoginTool.this.loginCallback != null) {
                    loginCallback.onFail("103", "获取授权信息异常");
                }
            }
        }

        /**
         * Login errors are logged with the SDK message, then reported as 103, the same code used
         * for a malformed success response.
         */
        @Override
        public void onError(UiError uiError) {
            if (isSupportLog()) {
                try {
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("appId", qqAppId);
                    jsonObject1.put("type", "get_simple_userinfo");
                    OperatorLogUtil.sendLog("Tencent.login", ModuleName.LOGIN, BusinessName.QQ_LOGIN_TOKEN, "调用QQ登录SDK的登录API获取授权access_token", jsonObject1.toString(), uiError.errorMessage, "获取用户授权access_token失败", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //登录失败数据返回
            if (LoginTool.this.loginCallback != null) {
                loginCallback.onFail("103", "获取授权信息异常");
            }
        }

        /**
         * Cancelling the QQ login page is reported as 108.
         */
        @Override
        public void onCancel() {
            //登录取消
            if (LoginTool.this.loginCallback != null) {
                loginCallback.onFail("108", "用户取消登录");
            }
        }

        @Override
        public void onWarning(int i) {

        }
    }

    /**
     * Builds a new token listener and helper on every call and configures a full-screen portrait
     * auth page; the caller then opens it with getLoginToken. A non-null tokenCallback means
     * token-only mode. A null tokenCallback means the token is exchanged through oneKeyLogin and
     * the result goes to callBack.
     */
    public void sdkInit(final Context context, final UmLoginCallBack callBack, final UmTokenCallback tokenCallback) {
        mTokenResultListener = new UMTokenResultListener() {
            @Override
            public void onTokenSuccess(final String ret) {
                Log.i("sdkInit", "sdkInit：onTokenSuccess");
                try {
                    // This success handler receives both the page-opened status and the final
                    // token, so each code is checked separately. Only 600000 closes the page.
                    UMTokenRet tokenRet = UMTokenRet.fromJson(ret);
                    // 600001：授权页已唤起
                    if ("600001".equals(tokenRet.getCode()) && isSupportLog()) {
                        Log.i("TAG", "唤起授权页成功：");
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("umKey", umKey);
                        try {
                            OperatorLogUtil.sendLog("UMVerifyHelper.getLoginToken", ModuleName.LOGIN, BusinessName.OPEN_UM_LOGIN, "调用友盟一键登录拉起用户授权页面", jsonObject1.toString(), ret, "友盟一键登录拉起用户授权成功", null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // 600000：获取token成功
                    if ("600000".equals(tokenRet.getCode())) {
                        Log.i("TAG", "获取token成功：");
                        String token = tokenRet.getToken();
                        // Token-only mode (getUmToken) hands back the raw token and does no
                        // backend login.
                        if (tokenCallback != null) {
                            tokenCallback.onSuccess(token);
                        } else {
                            // oneKeyLogin overwrites loginCallback with this adapter, which
                            // forwards to callBack's onSuccess and onError.
                            oneKeyLogin(token, new LoginCallback() {
                                @Override
                                public void onSuccess(LoginData data) {
                                    if (callBack != null) {
                                        callBack.onSuccess(data);
                                    }
                                }

                                @Override
                                public void onFail(String code, String msg) {
                                    if (callBack != null) {
                                        callBack.onError(code, msg);
                                    }
                                }
                            });
                        }
                        // The page is closed and the UI config released right after the token is
                        // handed off, without waiting for the backend login to finish.
                        mPhoneNumberAuthHelper.quitLoginPage();
                        mUIConfig.release();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String ret) {
                Log.d("onTokenFailed", "onTokenFailed: " + ret);
                try {
                    // The failure code and message are parsed from the JSON result. A parse error
                    // is swallowed, and the page is closed below anyway.
                    UMTokenRet tokenRet = UMTokenRet.fromJson(ret);
                    if (callBack != null) {
                        callBack.onError(tokenRet.getCode(), tokenRet.getMsg());
                    }
                } catch (Exception e) {
                }
                // Every failure closes the auth page and releases the UI config.
                mPhoneNumberAuthHelper.quitLoginPage();
                mUIConfig.release();
            }
        };
        // 使用一键登录功能，通过SDK实例获取UMVerifyHelper接口类;
        mPhoneNumberAuthHelper = UMVerifyHelper.getInstance(context, mTokenResultListener);
        // 设置鉴权密钥
        mPhoneNumberAuthHelper.setAuthSDKInfo(umengConfig.getAuthKey());
        // 未设置标语时使用应用名
        if (TextUtils.isEmpty(umengConfig.getSloganText()))
            umengConfig.setSloganText(context.getString(R.string.app_name));
        // Uses the weakly held Activity rather than the context argument, and also passes callBack
        // to the page configuration. umengConfig was already dereferenced above, which both public
        // callers guard by checking it for null first.
        mUIConfig = BaseUIConfig.init(Constant.UI_TYPE.FULL_PORT, mActivity.get(), umengConfig, mPhoneNumberAuthHelper, callBack);
        // 配置授权页
        mUIConfig.configAuthPage();
    }

    /**
     * 发送手机号验证码
     *
     * @param phone        手机号
     * @param type         验证码类型
     * @param sendCallback 回调
     */
    public void sendPhoneCode(String phone, String token, Integer type, final SendCallback sendCallback) {
        // The phone number and token are required; type may be null and is passed through
        // unchanged.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(token)) {
            if (sendCallback != null) {
                sendCallback.onFail("-1001", "缺少必填参数");
            }
            return;
        }

        // Throttle: a request within 50000 ms of the last accepted one fails with -1002. Example:
        // if one was accepted at t=1,000,000, a call at t=1,030,000 is rejected and one at
        // t=1,050,000 passes.
        if (System.currentTimeMillis() < sendMsgTime + 50000L) {
            LogUtils.showLogD(TAG, "发送验证码过于频繁");
            sendCallback.onFail("-1002", "发送验证码过于频繁");
            return;
        }
        // The time is recorded before the request, so even a failed send starts the 50-second
        // wait. Requests rejected for missing input do not start it.
        sendMsgTime = System.currentTimeMillis();

        // Encrypted the same way as in loginByPhone before it is sent.
        String secretPhone = RsaEncryptUtils.rsaEncryptByPublicKey(phone);
        ApiRetrofit.getInstance().sendPhoneCode(secretPhone, token, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean<Boolean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultBean<Boolean> bean) {
                        LogUtils.showLogD(TAG, "sendPhoneCode: " + bean);
                        if (sendCallback != null) {
                            if (bean != null && bean.getCode() == 0) {
                                // Code 0 alone is not success: the data must be Boolean true,
                                // otherwise 1003 is reported.
                                if (bean.getData() != null && bean.getData()) {
                                    sendCallback.onSuccess();
                                } else {
                                    sendCallback.onFail("1003", "发送失败");
                                }
                            } else {
                                sendCallback.onFail(bean.getCode() + "", bean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (sendCallback != null) {
                            sendCallback.onFail("-1", "网络异常请稍后重试");
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 获取微信用于登录Token
     *
     * @param authData 授权信息
     */
    public void setAuthor(final String authData) {
        // Second leg of WeChat login: exchanges the authorization data for a WeChat access token
        // using the stored app id and secret, then fetches the profile with getUserInfo. If either
        // key is missing it returns without calling any callback.
        if (TextUtils.isEmpty(wxAppId) || TextUtils.isEmpty(wxAppSecret)) {
            return;
        }

        WeiXinApiRetrofit.getInstance().getWXAccessToken(wxAppId, wxAppSecret, authData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WXTokenBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(WXTokenBean bean) {
                        // The request parameters and serialized response are logged only when the
                        // operator module is present.
                        if (isSupportLog()) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("appId", wxAppId);
                                jsonObject.put("code", authData);
                                jsonObject.put("grant_type", "grant_type");
                                Gson gson = new Gson();
                                OperatorLogUtil.sendLog("https://api.weixin.qq.com/sns/oauth2/access_token", ModuleName.LOGIN, BusinessName.WX_LOGIN_TOKEN, "微信登录调用微信授权接口", jsonObject.toString(), gson.toJson(bean), "微信登录微信授权接口成功", null);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (bean != null) {
                            // A response without an access token carries WeChat's errcode and
                            // errmsg, which are forwarded as is.
                            if (!TextUtils.isEmpty(bean.getAccess_token())) {
                                // The access token, open id and refresh token all come from this
                                // single token response.
                                getUserInfo(bean.getAccess_token(), bean.getOpenid(), bean.getRefresh_token());
                            } else {
                                if (loginCallback != null) {
                                    loginCallback.onFail(bean.getErrcode(), bean.getErrmsg());
                                }
                            }
                        } else {
                            // A null response body is reported as 103, the same code as a
                            // transport failure below.
                            if (loginCallback != null) {
                                loginCallback.onFail("103", "获取授权信息异常");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isSupportLog()) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("appId", wxAppId);
                                jsonObject.put("code", authData);
                                jsonObject.put("grant_type", "grant_type");
                                OperatorLogUtil.sendLog("https://api.weixin.qq.com/sns/oauth2/access_token", ModuleName.LOGIN, BusinessName.WX_LOGIN_TOKEN, "微信登录调用微信授权接口", jsonObject.toString(), e.getMessage(), "微信登录微信授权接口失败", null);
                            } catch (JSONException exception) {
                                exception.printStackTrace();
                            }
                        }
                        if (loginCallback != null) {
                            loginCallback.onFail("103", "获取授权信息异常");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sets or replaces the Umeng config after init. It does not run UMConfigure.init; only init
     * does that.
     */
    public void setUmengConfig(UmengConfig umengConfig) {
        this.umengConfig = umengConfig;
    }

    /**
     * 闪验一键登录
     * @param token 闪验token
     * @param loginCallback 登录回调
     */
    public void syLogin(String token, final LoginCallback loginCallback){
        // Also the final step of oneKeySyLogin, which passes in the same callback that is already
        // stored.
        this.loginCallback = loginCallback;
        if (TextUtils.isEmpty(token)) {
            if (this.loginCallback != null) {
                loginCallback.onFail("-1001", "缺少必要参数");
            }
            return;
        }
        // Sends the token to the backend to be exchanged for a login.
        ApiRetrofit.getInstance().loginForShanyan(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean<LoginData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultBean<LoginData> bean) {
                        LogUtils.showLogD(TAG, "oneKeyLogin: " + bean);
                        if (LoginTool.this.loginCallback != null) {
                            if (bean != null && bean.getCode() == 0) {
                                // The token is stored before the phone lookup, as in the other
                                // one-key logins.
                                ConfigUtils.updateUserToken(bean.getData().getLoginToken());
                                final LoginData loginData = bean.getData();
                                // A failed getPhone still reports onSuccess, just without phone
                                // data.
                                getPhone(new PhoneCallback() {
                                    @Override
                                    public void onSuccess(PhoneData data) {
                                        loginData.setPhoneData(data);
                                        LoginTool.this.loginCallback.onSuccess(loginData);
                                    }

                                    @Override
                                    public void onFail(String code, String msg) {
                                        LoginTool.this.loginCallback.onSuccess(loginData);
                                    }
                                });
                            } else {
                                LoginTool.this.loginCallback.onFail(bean.getCode() + "", bean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (LoginTool.this.loginCallback != null) {
                            LoginTool.this.loginCallback.onFail("-1", "网络异常请稍后重试");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 更新个人资料
     */
    public void updateUserInfo(UpdateUser user, final UserCallback userCallback) {
        // Sends the changed profile to the backend; code 0 returns the updated UserInfo from the
        // response.
        ApiRetrofit.getInstance().updateUserInfo(user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean<UserInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultBean<UserInfo> bean) {
                        if (userCallback != null) {
                            if (bean != null && bean.getCode() == 0) {
                                userCallback.onSuccess(bean.getData());
                            } else {
                                userCallback.onFail(bean.getCode() + "", bean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (userCallback != null) {
                            userCallback.onFail("-1", "网络异常请稍后重试");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * wx的授权
     *
     * @param loginCallback 登录回调
     */
    public void wxAuthor(LoginCallback loginCallback) {
        // Sends the same WeChat auth request but sets isWxAuthor, so getUserInfo returns the
        // WeChat profile and tokens without a backend login. wxLimit keeps its previous value.
        this.loginCallback = loginCallback;
        if (TextUtils.isEmpty(wxAppSecret) || TextUtils.isEmpty(wxAppSecret)) {
            if (this.loginCallback != null) {
                this.loginCallback.onFail("-1001", "缺少必要参数");
            }
            return;
        }
        if (mIwapi != null) {
            if (!mIwapi.isWXAppInstalled()) {
                if (this.loginCallback != null) {
                    this.loginCallback.onFail("2001", "未安装微信");
                }
                return;
            }
            // Set before sendReq because it is read only when the authorization result comes back
            // through setAuthor and getUserInfo.
            isWxAuthor = true;
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            mIwapi.sendReq(req);
        } else {
            if (this.loginCallback != null) {
                this.loginCallback.onFail("-1001", "缺少必要参数");
            }
        }
    }

    /**
     * Loaded on the first getInstance call, which delays creating the singleton until it is
     * needed.
     */
    private static class LoginToolHolder {
        private static final LoginTool instance = new LoginTool();
    }

    /**
     * Carries the keys that init reads once. Fields are public and each setter returns this so
     * calls can be chained.
     */
    public static class Builder {
        public String wxAppId;
        public String wxAppSecret;
        public String qqAppId;
        /**
         * An empty umKey makes init ignore umengConfig and skip UMConfigure.
         */
        public String umKey;
        /**
         * Used by init only together with a non-empty umKey. It must carry an auth key for the
         * one-key login entry points to do anything.
         */
        public UmengConfig umengConfig;
        /**
         * Copied by init into the global LogUtils.isShowDebugLog switch.
         */
        public boolean isDebug;

        /**
         * Same setter pattern as the others, returning the builder for chaining.
         */
        public Builder isDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public Builder setQqAppId(String qqAppId) {
            this.qqAppId = qqAppId;
            return this;
        }

        public Builder setUmKey(String umKey) {
            this.umKey = umKey;
            return this;
        }

        public Builder setUmengConfig(UmengConfig umengConfig) {
            this.umengConfig = umengConfig;
            return this;
        }

        public Builder setWxAppId(String wxAppId) {
            this.wxAppId = wxAppId;
            return this;
        }

        public Builder setWxAppSecret(String wxAppSecret) {
            this.wxAppSecret = wxAppSecret;
            return this;
        }
    }
}
