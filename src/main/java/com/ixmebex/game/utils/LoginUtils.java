/*
 * Bridges string-encoded requests to the shared LoginTool instance and reports each outcome back.
 * Every public method follows one path: JsonUtils.getMethod turns the data string into a
 * MethodBean, a null result ends the call silently, and otherwise the matching LoginTool operation
 * runs with an anonymous callback. Success results are turned into strings, usually with
 * JsonUtils.toJsonStr, and passed to CallbackUtils.callback as "onSuccess". Failures always go to
 * CallbackUtils.callbackFail as "onFail" with their code and message, and every reply carries the
 * MethodBean of its own request. The WeChat flows also store the login result through GameSpUtils,
 * and the two Umeng flows build a UmengConfig first.
 */
package com.ixmebex.game.utils;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;

import com.easy.login.LoginTool;
import com.easy.login.entity.LoginData;
import com.easy.login.entity.LogoutData;
import com.easy.login.entity.PhoneData;
import com.easy.login.entity.UpdateUser;
import com.easy.login.entity.UserInfo;
import com.easy.login.listeners.LoginCallback;
import com.easy.login.listeners.LogoutCallback;
import com.easy.login.listeners.PhoneCallback;
import com.easy.login.listeners.SendCallback;
import com.easy.login.listeners.StatusCallback;
import com.easy.login.listeners.TokenCallback;
import com.easy.login.listeners.UmTokenCallback;
import com.easy.login.listeners.UserCallback;
import com.easy.login.umeng.UmLoginCallBack;
import com.easy.login.umeng.UmengConfig;
import com.google.gson.Gson;
import com.ixmebex.game.bean.MethodBean;

/**
 *  登录相关
 */
public class LoginUtils {

    /**
     *  检查用户登录状态
     */
    public static void checkUserLogin(String data) {
        // Parsing happens on every call, and a null MethodBean means no callback of any kind is
        // ever sent for this request.
        MethodBean methodBean = JsonUtils.getMethod(data);
        if (methodBean == null) return;
        LoginTool.getInstance().checkUserLogin(new StatusCallback() {
            @Override
            public void onFail(String code, String msg) {
                // The code and message from LoginTool are forwarded unchanged.
                CallbackUtils.callbackFail("onFail",code,msg,methodBean);
            }

            @Override
            public void onSuccess(boolean success) {
                // The boolean is sent as text, so the caller receives "true" or "false" rather
                // than a JSON value.
                CallbackUtils.callback("onSuccess",success+"",methodBean);
            }
        });
    }

    /**
     *  获取手机号
     */
    public static void getPhone(String data) {
        MethodBean methodBean = JsonUtils.getMethod(data);
        if (methodBean == null) return;
        LoginTool.getInstance().getPhone(new PhoneCallback() {
            @Override
            public void onFail(String code, String msg) {
                CallbackUtils.callbackFail("onFail",code,msg,methodBean);
            }

            @Override
            public void onSuccess(PhoneData phoneData) {
                // PhoneData is serialized to a JSON string before forwarding, so the caller must
                // parse it back.
                CallbackUtils.callback("onSuccess",JsonUtils.toJsonStr(phoneData),methodBean);
            }
        });
    }

    /**
     *  获取Sy Token
     */
    public static void getSyToken(String data) {
        MethodBean methodBean = JsonUtils.getMethod(data);
        if (methodBean == null) return;
        // A null or empty SyAppId skips the request entirely, so neither onSuccess nor onFail is
        // reported.
        if(!TextUtils.isEmpty(methodBean.getSyAppId())){
            LoginTool.getInstance().getSyToken(methodBean.getSyAppId(), new TokenCallback() {
                @Override
                public void onFail(String code, String msg) {
                    CallbackUtils.callbackFail("onFail",code,msg,methodBean);
                }

                @Override
                public void onSuccess(String token) {
                    // The token is forwarded as a plain string with no JSON wrapping.
                    CallbackUtils.callback("onSuccess",token,methodBean);
                }
            });
        }
    }

    /**
     *  获取友盟Token
     */
    public static void getUmToken(String data) {
        MethodBean methodBean = JsonUtils.getMethod(data);
        if (methodBean == null) return;
        // Without an UmConfigBean the method returns with no callback. The same happens below when
        // the auth key is empty, because that check comes after the builder is created but before
        // any request is made.
        if(methodBean.getUmConfigBean() != null){
            UmengConfig.Builder builder = new UmengConfig.Builder();
            // 设置自定义一键登录标识
            builder.setShowCustomAcc(true);

            builder.setProtocolGravity(Gravity.CENTER_VERTICAL);

            // Only the auth key is required here. Most settings after it are applied only when
            // their text is non-empty and otherwise stay at the builder's default.
            if(TextUtils.isEmpty(methodBean.getUmConfigBean().getUmAuthKey()))
                return;
            builder.setAuthKey(methodBean.getUmConfigBean().getUmAuthKey());

            // 设置协议内容和协议链接
            if(!TextUtils.isEmpty(methodBean.getUmConfigBean().getAppPrivacyOneTxt())){
                // The URL is passed even when it is empty; only the text decides whether the first
                // privacy entry is added.
                builder.setAppPrivacyOne(methodBean.getUmConfigBean().getAppPrivacyOneTxt(),
                        methodBean.getUmConfigBean().getAppPrivacyOneUrl());
                // Both privacy branches set the same 《 and 》 marks, so either entry alone is
                // enough for them to be applied.
                builder.setVendorPrivacyPrefix("《");
                builder.setVendorPrivacySuffix("》");
            }

            if(!TextUtils.isEmpty(methodBean.getUmConfigBean().getAppPrivacyTwoTxt())){
                builder.setAppPrivacyTwo(methodBean.getUmConfigBean().getAppPrivacyTwoTxt(),
                        methodBean.getUmConfigBean().getAppPrivacyTwoUrl());
                builder.setVendorPrivacyPrefix("《");
                builder.setVendorPrivacySuffix("》");
            }
            // 设置logo图片
            if(!TextUtils.isEmpty(methodBean.getUmConfigBean().getLogoPath())){
                // Unlike the background and button settings, the logo always gets a value, falling
                // back to the ic_launcher name below.
                builder.setLogoImgPath(methodBean.getUmConfigBean().getLogoPath());
            }else {
                builder.setLogoImgPath("ic_launcher");//本地图片
            }

            // 页面背景
            if(!TextUtils.isEmpty(methodBean.getUmConfigBean().getBackGroundPath())){
                builder.setPageBackgroundPath(methodBean.getUmConfigBean().getBackGroundPath());
            }

            // 设置按钮背景
            if(!TextUtils.isEmpty(methodBean.getUmConfigBean().getBtnColorPath())){
                builder.setLogBtnBackgroundPath(methodBean.getUmConfigBean().getBtnColorPath());
            }

            if(!TextUtils.isEmpty(methodBean.getUmConfigBean().getWebNavColor())){
                // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB. Any other text
                // throws IllegalArgumentException here, before the config is set or any callback
                // is registered.
                builder.setWebNavColor(Color.parseColor(methodBean.getUmConfigBean().getWebNavColor()));
            }
            // The config is put on the shared LoginTool instance before the token request starts.
            // umLogin builds an identical config, so a change to one builder block should be
            // mirrored in the other.
            LoginTool.getInstance().setUmengConfig(builder.create());

            LoginTool.getInstance().getUmToken(new UmTokenCallback() {
                @Override
                public void onSuccess(String token) {
                    CallbackUtils.callback("onSuccess",token,methodBean);
                }

                @Override
                public void onFail(String code, String msg) {
                    CallbackUtils.callbackFail("onFail",code,msg,methodBean);
                }

                @Override
                public void changeLogin() {
                    // changeLogin carries no data, so an empty string is sent under its own name,
                    // "changeLogin".
                    CallbackUtils.callback("changeLogin","",methodBean);
                }
            });
        }
    }

    /**
     *  获取用户信息
     */
    public static void getUserInfo(String data) {
        MethodBean methodBean = JsonUtils.getMethod(data);
        if (methodBean == null) return;

        LoginTool.getInstance().getUserInfo(new UserCallback() {
            @Override
            public void onFail(String code, String msg) {
                CallbackUtils.callbackFail("onFail",code,msg,methodBean);
            }

            @Override
            public void onSuccess(UserInfo info) {
                // UserInfo goes through the same JSON serialization as the other result objects.
                CallbackUtils.callback("onSuccess",JsonUtils.toJsonStr(info),methodBean);
            }
        });
    }

    /**
     *  根据手机号、验证码登录
     */
    public static void loginByPhone(String data) {
        MethodBean methodBean = JsonUtils.getMethod(data);
        if (methodBean == null) return;
        // The phone number and verification code come from the MethodBean's phoneNumber and value
        // fields. Neither is checked here, so empty values reach LoginTool as they are.
        LoginTool.getInstance().loginByPhone(methodBean.getPhoneNumber(), methodBean.getValue(), new LoginCallback() {
            @Override
            public void onFail(String code, String msg) {
                CallbackUtils.callbackFail("onFail",code,msg,methodBean);
            }

            @Override
            public void onSuccess(LoginData info) {
                CallbackUtils.callback("onSuccess",JsonUtils.toJsonStr(info),methodBean);
            }
        });
    }

    /**
     *  QQ登录
     */
    public static void loginByQQ(String data) {
        MethodBean methodBean = JsonUtils.getMethod(data);
        if (methodBean == null) return;
        LoginTool.getInstance().loginByQQ(new LoginCallback() {
            @Override
            public void onFail(String code, String msg) {
                CallbackUtils.callbackFail("onFail",code,msg,methodBean);
            }

            @Override
            public void onSuccess(LoginData info) {
                CallbackUtils.callback("onSuccess",JsonUtils.toJsonStr(info),methodBean);
            }
        });
    }

    /**
     *  微信登录
     */
    public static void loginByWx(String data) {
        MethodBean methodBean = JsonUtils.getMethod(data);
        if (methodBean == null) return;
        LoginTool.getInstance().loginByWx(new LoginCallback() {
            @Override
            public void onFail(String code, String msg) {
                CallbackUtils.callbackFail("onFail",code,msg,methodBean);
            }

            @Override
            public void onSuccess(LoginData info) {
                // The serialized LoginData is handed to GameSpUtils before the callback is sent,
                // and toJsonStr runs a second time to build the forwarded value.
                GameSpUtils.setWxInfo(JsonUtils.toJsonStr(info));
                CallbackUtils.callback("onSuccess",JsonUtils.toJsonStr(info),methodBean);
            }
        });
    }

    /**
     *  微信登录(Limit 方式)
     */
    public static void loginByWxLimit(String data) {
        MethodBean methodBean = JsonUtils.getMethod(data);
        if (methodBean == null) return;
        LoginTool.getInstance().loginByLimitWx(new LoginCallback() {
            @Override
            public void onFail(String code, String msg) {
                CallbackUtils.callbackFail("onFail",code,msg,methodBean);
            }

            @Override
            public void onSuccess(LoginData info) {
                // This is the same storage step as loginByWx. All three WeChat flows write through
                // GameSpUtils.setWxInfo, so whichever one succeeds last is the one written last.
                GameSpUtils.setWxInfo(JsonUtils.toJsonStr(info));
                CallbackUtils.callback("onSuccess",JsonUtils.toJsonStr(info),methodBean);
            }
        });
    }

    /**
     *  微信授权
     */
    public static void wxAuthor(String data) {
        MethodBean methodBean = JsonUtils.getMethod(data);
        if (methodBean == null) return;
        LoginTool.getInstance().wxAuthor(new LoginCallback() {
            @Override
            public void onFail(String code, String msg) {
                CallbackUtils.callbackFail("onFail",code,msg,methodBean);
            }

            @Override
            public void onSuccess(LoginData info) {
                // Authorization results are stored through the same setter as the WeChat logins.
                GameSpUtils.setWxInfo(JsonUtils.toJsonStr(info));
                CallbackUtils.callback("onSuccess",JsonUtils.toJsonStr(info),methodBean);
            }
        });
    }

    /**
     *  登出
     */
    public static void logout(String data) {
        MethodBean methodBean = JsonUtils.getMethod(data);
        if (methodBean == null) return;
        LoginTool.getInstance().logout(new LogoutCallback() {
            @Override
            public void onFail(String code, String msg) {
                CallbackUtils.callbackFail("onFail",code,msg,methodBean);
            }

            @Override
            public void onSuccess(LogoutData info) {
                CallbackUtils.callback("onSuccess",JsonUtils.toJsonStr(info),methodBean);
            }
        });
    }

    /**
     *  移除用户
     */
    public static void removeUser(String data) {
        MethodBean methodBean = JsonUtils.getMethod(data);
        if (methodBean == null) return;
        // removeUser shares LogoutCallback and LogoutData with logout, so callers get the same
        // success shape from both.
        LoginTool.getInstance().removeUser(new LogoutCallback() {
            @Override
            public void onFail(String code, String msg) {
                CallbackUtils.callbackFail("onFail",code,msg,methodBean);
            }

            @Override
            public void onSuccess(LogoutData info) {
                CallbackUtils.callback("onSuccess",JsonUtils.toJsonStr(info),methodBean);
            }
        });
    }

    /**
     *  发送验证码
     */
    public static void sendPhoneCode(String data) {
        MethodBean methodBean = JsonUtils.getMethod(data);
        if (methodBean == null) return;
        // A missing codeLength defaults to 4. For example, a request with only phoneNumber and
        // smsCode passes 4, while codeLength 6 passes 6. The getter returns a boxed value, which
        // is why null is checked before unboxing.
        LoginTool.getInstance().sendPhoneCode(methodBean.getPhoneNumber(), methodBean.getSmsCode(),
                methodBean.getCodeLength() == null ? 4 : methodBean.getCodeLength(), new SendCallback() {
            @Override
            public void onFail(String code, String msg) {
                CallbackUtils.callbackFail("onFail",code,msg,methodBean);
            }

            @Override
            public void onSuccess() {
                // SendCallback's onSuccess has no payload, so the fixed text 发送成功 ("sent
                // successfully") is forwarded instead.
                CallbackUtils.callback("onSuccess","发送成功",methodBean);
            }
        });
    }

    /**
     *  Sy一键登录
     */
    public static void syLogin(String data) {
        MethodBean methodBean = JsonUtils.getMethod(data);
        if (methodBean == null) return;
        // As in getSyToken, an empty SyAppId means no request and no callback.
        if(!TextUtils.isEmpty(methodBean.getSyAppId())){
            LoginTool.getInstance().oneKeySyLogin(methodBean.getSyAppId(), new LoginCallback() {
                @Override
                public void onFail(String code, String msg) {
                    CallbackUtils.callbackFail("onFail",code,msg,methodBean);
                }

                @Override
                public void onSuccess(LoginData info) {
                    CallbackUtils.callback("onSuccess",JsonUtils.toJsonStr(info),methodBean);
                }
            });
        }
    }

    /**
     *  友盟一键登录
     */
    public static void umLogin(String data) {
        MethodBean methodBean = JsonUtils.getMethod(data);
        if (methodBean == null) return;
        // Builds the same UmengConfig as getUmToken, with the same early returns for a missing
        // UmConfigBean or auth key.
        if(methodBean.getUmConfigBean() != null){
            UmengConfig.Builder builder = new UmengConfig.Builder();
            // 设置自定义一键登录标识
            builder.setShowCustomAcc(true);

            builder.setProtocolGravity(Gravity.CENTER_VERTICAL);

            if(TextUtils.isEmpty(methodBean.getUmConfigBean().getUmAuthKey()))
                return;
            builder.setAuthKey(methodBean.getUmConfigBean().getUmAuthKey());

            // 设置协议内容和协议链接
            if(!TextUtils.isEmpty(methodBean.getUmConfigBean().getAppPrivacyOneTxt())){
                builder.setAppPrivacyOne(methodBean.getUmConfigBean().getAppPrivacyOneTxt(),
                        methodBean.getUmConfigBean().getAppPrivacyOneUrl());
                builder.setVendorPrivacyPrefix("《");
                builder.setVendorPrivacySuffix("》");
            }

            if(!TextUtils.isEmpty(methodBean.getUmConfigBean().getAppPrivacyTwoTxt())){
                builder.setAppPrivacyTwo(methodBean.getUmConfigBean().getAppPrivacyTwoTxt(),
                        methodBean.getUmConfigBean().getAppPrivacyTwoUrl());
                builder.setVendorPrivacyPrefix("《");
                builder.setVendorPrivacySuffix("》");
            }
            // 设置logo图片
            if(!TextUtils.isEmpty(methodBean.getUmConfigBean().getLogoPath())){
                builder.setLogoImgPath(methodBean.getUmConfigBean().getLogoPath());
            }else {
                builder.setLogoImgPath("ic_launcher");//本地图片
            }

            // 页面背景
            if(!TextUtils.isEmpty(methodBean.getUmConfigBean().getBackGroundPath())){
                builder.setPageBackgroundPath(methodBean.getUmConfigBean().getBackGroundPath());
            }

            // 设置按钮背景
            if(!TextUtils.isEmpty(methodBean.getUmConfigBean().getBtnColorPath())){
                builder.setLogBtnBackgroundPath(methodBean.getUmConfigBean().getBtnColorPath());
            }

            if(!TextUtils.isEmpty(methodBean.getUmConfigBean().getWebNavColor())){
                builder.setWebNavColor(Color.parseColor(methodBean.getUmConfigBean().getWebNavColor()));
            }
            LoginTool.getInstance().setUmengConfig(builder.create());

            // This runs the one-key login rather than the token request, so it reports a full
            // LoginData instead of a token string.
            LoginTool.getInstance().loginByUmOneKey(new UmLoginCallBack() {
                @Override
                public void onSuccess(LoginData info) {
                    CallbackUtils.callback("onSuccess",JsonUtils.toJsonStr(info),methodBean);
                }

                @Override
                public void onError(String code, String msg) {
                    // UmLoginCallBack names its failure onError, but it is forwarded as "onFail"
                    // so callers handle both Umeng flows the same way.
                    CallbackUtils.callbackFail("onFail",code,msg,methodBean);
                }

                @Override
                public void changeLogin() {
                    CallbackUtils.callback("changeLogin","",methodBean);
                }
            });
        }
    }

    /**
     *  修改用户信息
     */
    public static void updateUserInfo(String data) {
        MethodBean methodBean = JsonUtils.getMethod(data);
        if (methodBean == null) return;
        // An empty userInfo means nothing is sent and no callback fires.
        if(!TextUtils.isEmpty(methodBean.getUserInfo())){
            // userInfo is a JSON string that Gson maps onto UpdateUser. Malformed JSON throws
            // JsonSyntaxException before LoginTool is called, and JSON keys with no matching
            // UpdateUser field are ignored.
            UpdateUser updateUser = new Gson().fromJson(methodBean.getUserInfo(), UpdateUser.class);
            LoginTool.getInstance().updateUserInfo(updateUser, new UserCallback() {
                @Override
                public void onFail(String code, String msg) {
                    CallbackUtils.callbackFail("onFail",code,msg,methodBean);
                }

                @Override
                public void onSuccess(UserInfo info) {
                    // The updated UserInfo is serialized the same way as the result of
                    // getUserInfo.
                    CallbackUtils.callback("onSuccess",JsonUtils.toJsonStr(info),methodBean);
                }
            });
        }
    }


}
