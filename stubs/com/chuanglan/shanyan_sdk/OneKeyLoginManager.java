// STAND-IN for the Shanyan one-tap login SDK (not the project's code): the carrier's number check
// can't be had here. Each step answers through the listener the app passes, on the main thread:
// init 1022 once an app id is given, getPhoneInfo 1022 when the device has a line number (else 1023),
// loginAuth 1000 with {"token": ..} (the user agrees at once). The token carries the line's number
// for the stand-in server (stubs/standin/LoginRoutes).
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.LoginAuthListener;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class OneKeyLoginManager {

    private static final OneKeyLoginManager instance = new OneKeyLoginManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private String appId;

    public static OneKeyLoginManager getInstance() {
        return instance;
    }

    public void init(Context context, String appId, InitListener listener) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        boolean ok = !TextUtils.isEmpty(appId);
        main.post(() -> listener.getInitStatus(ok ? 1022 : 1004, ok ? "初始化成功" : "appId为空"));
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        boolean ok = appId != null && !TextUtils.isEmpty(number());
        main.post(() -> listener.getPhoneInfoStatus(ok ? 1022 : 1023, ok ? "预取号成功" : "预取号失败"));
    }

    public void loginAuth(LoginAuthListener listener) {
        String number = appId == null ? null : number();
        if (TextUtils.isEmpty(number)) {
            main.post(() -> listener.getLoginTokenStatus(1023, "获取token失败"));
            return;
        }
        String token = Base64.encodeToString(("shanyan|" + appId + "|" + number + "|" + UUID.randomUUID())
                .getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        main.post(() -> listener.getLoginTokenStatus(1000, "{\"token\":\"" + token + "\"}"));
    }

    private String number() {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
    }
}
