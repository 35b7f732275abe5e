package com.ixmebex.game.utils;

import android.app.Activity;

import com.ixmebex.game.GameAdapterSDK;
import com.ixmebex.game.bean.MethodBean;
import com.telrelia.aliauth.AliAuthManager;
import com.telrelia.aliauth.listener.OnAuthListener;
import com.telrelia.withdraw.WithDraw;
import com.telrelia.withdraw.listener.OnWithDrawListener;

import net.security.device.api.SecurityDevice;
import net.security.device.api.SecuritySession;

import java.util.HashMap;
import java.util.Map;

public class WithDrawUtils {

    //微信提现（withdrawType 0）或支付宝提现，结果回调 onSuccess / onFail
    public static void withDraw(Activity activity, String params) {
        MethodBean methodBean = JsonUtils.getMethod(params);
        if (methodBean == null) {
            return;
        }
        WithDraw.get().setDebug(GameAdapterSDK.getInstance().isDebug())
                .setUrl(methodBean.getWithDrawUrl())
                .setOptionId(methodBean.getWithDrawOptionId())
                .setMerchantType(methodBean.getWithdrawType())
                .setDeviceToken(deviceToken())
                .setParams(JsonUtils.jsonToMap(methodBean.getWithDrawParams()))
                .setOnWithDrawListener(new OnWithDrawListener() {
                    @Override
                    public void onSuccess(Object data) {
                        CallbackUtils.callback("onSuccess", JsonUtils.toJsonStr(data), methodBean);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        CallbackUtils.callbackFail("onFail", code + "", msg, methodBean);
                    }
                })
                .start(activity);
    }

    //支付宝授权并小额转账
    public static void aliWithDraw(Activity activity, String params) {
        MethodBean methodBean = aliAuth(params);
        if (methodBean != null) {
            AliAuthManager.get().start(activity);
        }
    }

    //先检查可否提现，弹窗确认后支付宝授权并小额转账
    public static void aliDialogWithDraw(Activity activity, String params) {
        MethodBean methodBean = aliAuth(params);
        if (methodBean != null) {
            AliAuthManager.get().withdraw(activity);
        }
    }

    //检查用户可否支付宝提现，结果 "true" / "false"
    public static void checkWithDraw(String params) {
        MethodBean methodBean = JsonUtils.getMethod(params);
        if (methodBean == null) {
            return;
        }
        AliAuthManager.get().checkStatus(isExist -> CallbackUtils.callback("onSuccess", isExist + "", methodBean));
    }

    private static MethodBean aliAuth(String params) {
        MethodBean methodBean = JsonUtils.getMethod(params);
        if (methodBean == null) {
            return null;
        }
        AliAuthManager.get().setDebug(GameAdapterSDK.getInstance().isDebug())
                .giveVip(methodBean.isNeedVip())
                .setOnWithDrawListener(new OnAuthListener() {
                    @Override
                    public void onSuccess(String outTradeNo, boolean sendVipResult) {
                        Map<String, Object> result = new HashMap<>();
                        result.put("outTradeNo", outTradeNo);
                        result.put("sendVipResult", sendVipResult);
                        CallbackUtils.callback("onSuccess", JsonUtils.toJsonStr(result), methodBean);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        CallbackUtils.callbackFail("onFail", code + "", msg, methodBean);
                    }
                });
        return methodBean;
    }

    // The device token is the security-device session, as getDeviceToken answers it; "" until the
    // session is ready, which WithDraw then reports as a missing parameter.
    private static String deviceToken() {
        SecuritySession session = SecurityDevice.getInstance().getSession();
        return session != null && 10000 == session.code ? session.session : "";
    }
}
