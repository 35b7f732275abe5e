// STAND-IN for Umeng's one-tap verify SDK (not the project's code): the carrier's number check can't
// be had here. getLoginToken shows a plain auth page (a dialog: slogan, the masked number of the
// device's line, a login button, the agreements and the views the app registered) and answers through
// the token listener: 600001 when the page shows, 600000 with a token when the login button is
// tapped, a failure when there is no auth key or no line number, 700000 when the page is cancelled.
// The token carries the line's number for the stand-in server (stubs/standin/LoginRoutes).
package com.umeng.umverify;

import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthRegisterViewConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class UMVerifyHelper {

    private final UMTokenResultListener listener;
    private final Map<String, UMAuthRegisterViewConfig> views = new LinkedHashMap<>();
    private UMAuthUIControlClickListener clickListener;
    private UMAuthUIConfig uiConfig = new UMAuthUIConfig.Builder().create();
    private String authKey;
    private Dialog page;

    private UMVerifyHelper(UMTokenResultListener listener) {
        this.listener = listener;
    }

    public static UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        return new UMVerifyHelper(listener);
    }

    public void setAuthSDKInfo(String authKey) {
        this.authKey = authKey;
    }

    public void setAuthUIConfig(UMAuthUIConfig uiConfig) {
        this.uiConfig = uiConfig;
    }

    public void setUIClickListener(UMAuthUIControlClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void addAuthRegistViewConfig(String id, UMAuthRegisterViewConfig config) {
        views.put(id, config);
    }

    public void removeAuthRegisterViewConfig() {
        views.clear();
    }

    /** The page here has no xml views. */
    public void removeAuthRegisterXmlConfig() {
    }

    public void getLoginToken(final Context context, int timeout) {
        String number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        if (TextUtils.isEmpty(authKey)) {
            listener.onTokenFailed(ret("600017", "鉴权密钥为空", null));
            return;
        }
        if (TextUtils.isEmpty(number)) {
            listener.onTokenFailed(ret("600007", "未检测到sim卡", null));
            return;
        }
        final String token = Base64.encodeToString(("umverify|" + authKey + "|" + number + "|" + UUID.randomUUID())
                .getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView slogan = new TextView(context);
        slogan.setId(android.R.id.title);
        slogan.setText(uiConfig.getSloganText());
        root.addView(slogan);
        TextView masked = new TextView(context);
        masked.setId(android.R.id.text1);
        masked.setText(number.length() > 7 ? number.substring(0, 3) + "****" + number.substring(7) : number);
        root.addView(masked);
        Button login = new Button(context);
        login.setId(android.R.id.button1);
        login.setText("本机号码一键登录");
        login.setOnClickListener(v -> {
            click("700002", context, "{\"isChecked\":true}");
            listener.onTokenSuccess(ret("600000", "获取token成功", token));
        });
        root.addView(login);
        for (final UMAuthRegisterViewConfig config : views.values()) {
            config.getView().setOnClickListener(v -> config.getCustomInterface().onClick(context));
            root.addView(config.getView());
        }
        TextView privacy = new TextView(context);
        privacy.setId(android.R.id.text2);
        privacy.setText(uiConfig.getPrivacyText());
        privacy.setGravity(uiConfig.getProtocolGravity());
        root.addView(privacy);
        page = new Dialog(context);
        page.setContentView(root);
        page.setOnCancelListener(d -> {
            click("700000", context, "{}");
            listener.onTokenFailed(ret("700000", "用户取消操作", null));
        });
        page.show();
        listener.onTokenSuccess(ret("600001", "唤起授权页成功", null));
    }

    public void quitLoginPage() {
        if (page != null) page.dismiss();
    }

    private void click(String code, Context context, String json) {
        if (clickListener != null) clickListener.onClick(code, context, json);
    }

    private static String ret(String code, String msg, String token) {
        try {
            return new JSONObject().put("code", code).put("msg", msg).putOpt("token", token).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
