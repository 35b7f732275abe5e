// STAND-IN for the QQ open SDK (not the project's code): QQ can't be had here. login starts QQ's
// auth screen for a result (REQUEST_LOGIN), as the SDK does; QQ's answer comes back through the
// host's onActivityResult into onActivityResultData, which hands the JSON in the result's
// "key_response" extra to the listener (onCancel when the user backed out). UnionInfo and UserInfo
// ask QQ's open API (BaseApi).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent().setClassName(QQ_PACKAGE, "com.tencent.open.agent.AgentActivity")
                .putExtra("client_id", token.getAppId()).putExtra("scope", scope);
        activity.startActivityForResult(intent, Constants.REQUEST_LOGIN);
        return 0;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
            return true;
        }
        try {
            listener.onComplete(new JSONObject(data.getStringExtra(Constants.KEY_RESPONSE)));
        } catch (JSONException | NullPointerException e) {
            listener.onError(new UiError(-4, "解析QQ返回数据出错", String.valueOf(e)));
        }
        return true;
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public void logout(Context context) {
        token.setOpenId(null);
        token.setAccessToken(null, "0");
    }
}
