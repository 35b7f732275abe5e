// STAND-IN for the QQ open SDK (not the project's code): see com.tencent.tauth.Tencent. QQ's open API
// over HTTP, at the system property "qq.graph.url" when set (the stand-in server sets it to itself),
// else QQ's host; the JSON answer goes to the listener on the main thread.
package com.tencent.connect.common;

import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public abstract class BaseApi {

    protected final QQToken token;

    protected BaseApi(QQToken token) {
        this.token = token;
    }

    protected void get(final String path, final IUiListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                String url = System.getProperty("qq.graph.url", "https://graph.qq.com/") + path
                        + "?access_token=" + URLEncoder.encode(token.getAccessToken(), "UTF-8")
                        + "&oauth_consumer_key=" + token.getAppId() + "&openid=" + token.getOpenId() + "&unionid=1&fmt=json";
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
                final JSONObject answer = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
                main.post(() -> {
                    if (answer.optInt("ret", 0) != 0) {
                        listener.onError(new UiError(answer.optInt("ret"), answer.optString("msg"), answer.toString()));
                    } else {
                        listener.onComplete(answer);
                    }
                });
            } catch (Exception e) {
                main.post(() -> listener.onError(new UiError(-2, "网络错误", String.valueOf(e))));
            }
        }).start();
    }
}
