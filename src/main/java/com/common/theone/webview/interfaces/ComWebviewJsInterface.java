/*
 * Connects JavaScript in a WebView to native code, and Android runs each @JavascriptInterface
 * method on a WebView background thread rather than the UI thread. Calls that need the host
 * screen, such as UI toggles, navigation, dialogs, key storage and network results, go to the
 * OnInnerWebviewListener given at construction and do nothing when it is null. Network calls are
 * asynchronous: the page names a JavaScript function, and the listener later receives that name
 * with the response text. The other methods answer at once from app config, ad-zone singletons,
 * device data or the analytics agent.
 */
package com.common.theone.webview.interfaces;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.https.ApiSecretParamFactory;
import com.common.theone.interfaces.common.admodel.AdConfigRecommends;
import com.common.theone.interfaces.common.admodel.PreAdConfigs;
import com.common.theone.interfaces.common.model.DeviceCollectModel;
import com.common.theone.interfaces.common.model.RecommendListModel;
import com.common.theone.utils.ConfigUtils;
import com.common.theone.utils.device.DDMHSystemUtil;
import com.common.theone.utils.encrypt.RsaEncryptUtils;
import com.common.theone.utils.number.NumberUtil;
import com.common.theone.webview.OnInnerWebviewListener;
import com.common.theone.webview.network.NetworkRequestGet;
import com.common.theone.webview.network.NetworkRequestPost;
import com.common.theone.webview.network.OnRequestCallback;
import com.google.gson.Gson;
import com.ixmebex.analytics.TheoneclickAgent;
import com.ixmebex.analytics.event.TheoneEvent;

import java.util.HashMap;

public class ComWebviewJsInterface {
    private final static String TAG = "ComWebviewJsInterface";
    /**
     * Receiver for every forwarding method and for both network callbacks; it is set once in the
     * constructor, may be null, and each use checks it first.
     */
    private OnInnerWebviewListener mOnInnerWebviewListener;

    public ComWebviewJsInterface(OnInnerWebviewListener onInnerWebviewListener) {
        mOnInnerWebviewListener = onInnerWebviewListener;
    }

    /**
     * Runs the request through NetworkRequestPost and reports back by function name: on success
     * the listener gets functionName with the response body, and on error it gets the same
     * functionName with "". data is handed to the request unchanged.
     */
    @JavascriptInterface
    public void networkRequestPost(final String url, final String contentType, String data, final String functionName) {
        Log.i(TAG, "networkRequestPost---> url: " + url + " contentType：" + contentType + " data: " + data + " functionName: " + functionName);
        NetworkRequestPost request = new NetworkRequestPost();
        request.doRequestPost(url, contentType, data, new OnRequestCallback() {
            @Override
            public void onSuccess(String data) {
                if(mOnInnerWebviewListener != null){
                    mOnInnerWebviewListener.OnRequestSuccess(functionName, data);
                }
            }

            @Override
            public void onError() {
                // The page hears a failed request as its function called with no data.
                if(mOnInnerWebviewListener != null){
                    mOnInnerWebviewListener.OnRequestSuccess(functionName, "");
                }
            }
        });
    }

    /**
     * GET counterpart of networkRequestPost with the same callback contract, so a page's callback
     * handles "" on failure whichever method it used.
     */
    @JavascriptInterface
    public void networkRequestGet(final String url, final String contentType, String data, final String functionName) {
        Log.i(TAG, "networkRequestGet ---> url: " + url + " contentType：" + contentType + " data: " + data + " functionName: " + functionName);
        NetworkRequestGet request = new NetworkRequestGet();
        request.doRequestGet(url, contentType, data, new OnRequestCallback() {
            @Override
            public void onSuccess(String data) {
                if(mOnInnerWebviewListener != null){
                    mOnInnerWebviewListener.OnRequestSuccess(functionName, data);
                }
            }

            @Override
            public void onError() {
                // The page hears a failed request as its function called with no data.
                if(mOnInnerWebviewListener != null){
                    mOnInnerWebviewListener.OnRequestSuccess(functionName, "");
                }
            }
        });
    }

    /**
     * The component code is forwarded as given with no validation; with no listener the call does
     * nothing, and androidComponentShow below behaves the same way.
     */
    @JavascriptInterface
    public void androidComponentHide(String code) {
        Log.i(TAG, "show---> code: " + code);
        if (mOnInnerWebviewListener != null) {
            mOnInnerWebviewListener.androidComponentHide(code);
        }
    }

    @JavascriptInterface
    public void androidComponentShow(String code) {
        Log.i(TAG, "isDisplayAndroidComponent---> code: " + code);
        if (mOnInnerWebviewListener != null) {
            mOnInnerWebviewListener.androidComponentShow(code);
        }
    }

    @JavascriptInterface
    public void appBackPage(String data) {

        Log.i(TAG, "appBackPage---> data: " + data);
        if (mOnInnerWebviewListener != null) {
            mOnInnerWebviewListener.appBackPage(data);
        }
    }

    /**
     * Both strings are forwarded unchanged; any reply to funName is up to the listener.
     */
    @JavascriptInterface
    public void dialog(String data, String funName) {

        Log.i(TAG, "dialog---> data: " + data + " funName: " + funName);
        if (mOnInnerWebviewListener != null) {
            mOnInnerWebviewListener.dialog(data, funName);
        }
    }

    /**
     * Returns the common parameters as a plain, unencrypted query string in a fixed order, e.g.
     * "channel=A&vestId=B&productId=C&version=D&udid=E&osType=F&token=G", read fresh from
     * ConfigUtils on each call.
     */
    @JavascriptInterface
    public String getComArgs() {
        StringBuilder sb = new StringBuilder();
        sb.append("channel=").append(ConfigUtils.getChannel());
        sb.append("&vestId=").append(ConfigUtils.getVestId());
        sb.append("&productId=").append(ConfigUtils.getProductId());
        sb.append("&version=").append(ConfigUtils.getVersionCode());
        sb.append("&udid=").append(ConfigUtils.getMd5Udid());
        sb.append("&osType=").append(ConfigUtils.getPhoneType());
        // The token must stay the last pair, because the log line cuts the string at the last
        // "&token=" and would also drop anything appended after it.
        sb.append("&token=").append(ConfigUtils.getUserToken());
        // the user token is left out of the log
        Log.i(TAG, "getComArgs--->" + sb.substring(0, sb.lastIndexOf("&token=")));
        return sb.toString();
    }

    /**
     * Builds the same six common pairs as getComArgs without the token, appends the page's own
     * pairs, and returns the string as processed by ApiSecretParamFactory.encryptRequestUrl.
     */
    @JavascriptInterface
    public String getComArgsParam(String data) {
        Log.i(TAG, "getComArgsParam---> data: " + data);
        StringBuilder sb = new StringBuilder();
        sb.append("channel=").append(ConfigUtils.getChannel());
        sb.append("&vestId=").append(ConfigUtils.getVestId());
        sb.append("&productId=").append(ConfigUtils.getProductId());
        sb.append("&version=").append(ConfigUtils.getVersionCode());
        sb.append("&udid=").append(ConfigUtils.getMd5Udid());
        sb.append("&osType=").append(ConfigUtils.getPhoneType());
        // data is joined with a single "&" and is neither escaped nor checked, e.g.
        // "page=2&size=10" yields "...&osType=F&page=2&size=10"; an empty data leaves a trailing
        // "&", and a null one appends the text "null".
        sb.append("&").append(data);
        Log.i(TAG, "getComArgsParam---> params: " + sb.toString());
        String result = ApiSecretParamFactory.encryptRequestUrl(sb.toString());
        Log.i(TAG, "getComArgsParam---> result: " + result);
        return result;
    }

    /**
     * Builds the same parameter string as getComArgsParam; it differs only in the encrypt call,
     * which uses the three-argument overload with a new empty map and true.
     */
    @JavascriptInterface
    public String getComArgsParamPlat(String data) {
        Log.i(TAG, "getComArgsParam---> data: " + data);
        StringBuilder sb = new StringBuilder();
        sb.append("channel=").append(ConfigUtils.getChannel());
        sb.append("&vestId=").append(ConfigUtils.getVestId());
        sb.append("&productId=").append(ConfigUtils.getProductId());
        sb.append("&version=").append(ConfigUtils.getVersionCode());
        sb.append("&udid=").append(ConfigUtils.getMd5Udid());
        sb.append("&osType=").append(ConfigUtils.getPhoneType());
        sb.append("&").append(data);
        Log.i(TAG, "getComArgsParam---> params: " + sb.toString());
        String result = ApiSecretParamFactory.encryptRequestUrl(new HashMap(), sb.toString(), true);
        Log.i(TAG, "getComArgsParam---> result: " + result);
        return result;
    }

    /**
     * Returns "" when there is no listener; otherwise the listener's answer is returned as is.
     */
    @JavascriptInterface
    public String getKey(String data) {
        Log.i(TAG, "getKey---> key: " + data);
        String result = "";
        if (mOnInnerWebviewListener != null) {
            result = mOnInnerWebviewListener.getKey(data);
        }
        return result;
    }

    @JavascriptInterface
    public void setKey(String data) {
        Log.i(TAG, "setKey---> data: " + data);
        if (mOnInnerWebviewListener != null) {
            mOnInnerWebviewListener.setKey(data);
        }
    }

    @JavascriptInterface
    public void jumpAndroidPage(String url, String data) {
        Log.i(TAG, "jumpAndroidPage---> url: " + url);
        if (mOnInnerWebviewListener != null) {
            mOnInnerWebviewListener.jumpAndroidPage(url, data);
        }
    }

    /**
     * type is passed through as an int; this class gives it no meaning.
     */
    @JavascriptInterface
    public void jumpWebView(String url, String data, int type) {
        Log.i(TAG, "jumpWebView---> url: " + url + " data: " + data + " type：" + type);
        if (mOnInnerWebviewListener != null) {
            mOnInnerWebviewListener.jumpWebView(url, data, type);
        }
    }

    /**
     * A zone with no recommend model reads as switched off; otherwise the model's display flag
     * decides.
     */
    @JavascriptInterface
    public boolean getSwitch(String zoneId) {
        Log.i(TAG, "getSwitch---> zone：" + zoneId);
        RecommendListModel recommendModel = AdConfigRecommends.getInstance().getRecommendModel(zoneId);

        if (recommendModel == null) {
            return false;
        }
        return recommendModel.isDisplay();
    }

    /**
     * Gson turns a null model for an unknown zone into the text "null", so the page gets "null"
     * rather than a missing value. A real null comes back only if serialization throws, since that
     * exception is swallowed.
     */
    @JavascriptInterface
    public String getConfig(String zoneId) {
        RecommendListModel recommendModel = AdConfigRecommends.getInstance().getRecommendModel(zoneId);
        String result = null;
        try {
            result = new Gson().toJson(recommendModel);
        } catch (Exception e) {
        }
        Log.i(TAG, "getConfig ---> zone：" + zoneId + " config: " + result);
        return result;
    }

    /**
     * The stored value is returned as is with no default, so PreAdConfigs decides what an unknown
     * zone or key yields.
     */
    @JavascriptInterface
    public String getPreConfig(String zoneId, String key) {
        String value = PreAdConfigs.getInstance().getValue(zoneId, key);
        Log.i(TAG, "getPreConfig ---> zone：" + zoneId + " value: " + value);
        return value;
    }

    /**
     * Fills a fresh model with device data on every call, turns it into JSON and RSA-encrypts it
     * with a public key, so the page receives only ciphertext; a failure at any step returns ""
     * instead.
     */
    @JavascriptInterface
    public String getSystemInfo() {
        String result = "";
        try {
            DeviceCollectModel deviceCollectModel = new DeviceCollectModel();
            DDMHSystemUtil.setDeviceCollectModel(deviceCollectModel);
            String jsonData = NumberUtil.beanToJson(deviceCollectModel);
            result = RsaEncryptUtils.rsaEncryptByPublicKey(jsonData);
        } catch (Exception e) {
        }
        Log.i(TAG, "getSystemInfo---> data: " + result);
        return result;
    }

    /**
     * params must be a JSON object string: it is parsed with fastjson, copied into a TheoneEvent
     * and sent under key with the application context. A parse or send failure only prints a stack
     * trace, so the event is lost and the page is not told.
     */
    @JavascriptInterface
    public void onEvent(String key, String params) {
        Log.i(TAG, "onEvent ---> event: " + key + " ext：" + params);
        try {
            JSONObject paramsJson = JSON.parseObject(params);
            TheoneEvent theoneEvent = new TheoneEvent();
            theoneEvent.putAll(paramsJson);
            TheoneclickAgent.onEvent(TheoneSDKApplication.getContext(), key, theoneEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
