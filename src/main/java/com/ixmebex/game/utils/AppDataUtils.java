/*
 * Helpers the game calls with JSON strings, most of which answer with JSON strings. Most read
 * their input from the value field of params via JsonUtils. They call into config, encryption,
 * ad-config, storage or analytics helpers and pass the result to JsonUtils.toJsonObject under the
 * key value. The picker methods need the user to act, so they return nothing and later deliver
 * their result through GameAdapterSDK.callBack, using the callback centre and method carried in
 * the parsed MethodBean. The three event senders parse a code and an optional event object and
 * forward them to MobclickAgent or TheoneclickAgent.
 */
package com.ixmebex.game.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.common.theone.constants.SPConstants;
import com.common.theone.https.ApiSecretParamFactory;
import com.common.theone.interfaces.common.admodel.AdConfigRecommends;
import com.common.theone.interfaces.common.admodel.AdConfigs;
import com.common.theone.interfaces.common.admodel.AdInfoVos;
import com.common.theone.interfaces.common.admodel.PreAdConfigs;
import com.common.theone.utils.ConfigUtils;
import com.common.theone.utils.DecryptUtils;
import com.common.theone.utils.GlideEngine;
import com.common.theone.utils.device.MachineUtil;
import com.common.theone.utils.encrypt.RsaEncryptUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ixmebex.analytics.TheoneclickAgent;
import com.ixmebex.analytics.event.TheoneEvent;
import com.ixmebex.game.GameAdapterSDK;
import com.ixmebex.game.bean.MethodBean;
import com.ixmebex.game.bridge.BridgeResult;
import com.ixmebex.game.bridge.CallbackResult;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * des   游戏提供的方法
 */
public class AppDataUtils {

    //获取应用信息 包名 versionCode versionName ...
    public static String getAppInfo(Context mContext) {
        // putOpt skips a null value, so a getter that returns null leaves its key out instead of
        // failing; imei is always sent as an empty string.
        JSONObject object = new JSONObject();
        try {
            object.putOpt("versionName", SystemUtils.getVersionName(mContext));
            object.putOpt("versionCode", SystemUtils.getVersionCode(mContext));
            object.putOpt("deviceBrand", SystemUtils.getDeviceBrand());
            object.putOpt("phoneVersion", SystemUtils.getSystemVersion());
            object.putOpt("deviceId", ConfigUtils.getMd5Udid());
            object.putOpt("packageName", mContext.getPackageName());
            object.putOpt("uin", CommonUtils.getUIN(mContext));
            object.putOpt("imei", "");
            object.putOpt("oaid", MachineUtil.getUniqueFromSpAndFile(SPConstants.MIIT_OAID));
            object.putOpt("android", MachineUtil.getNormalAdId(mContext, false));
            object.putOpt("ua", CommonUtils.getAndroidUA(mContext));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The logged text and the returned text come from two separate toJsonObject calls on the
        // same object string.
        Log.d("Logger", "getAppInfo: " + JsonUtils.toJsonObject("value", object.toString()));
        return JsonUtils.toJsonObject("value", object.toString());
    }

    //获取应用名称
    public static String getAppName(Context mContext) {
        return JsonUtils.toJsonObject("value", SystemUtils.getAppName(mContext));
    }

    //获取应用版本 应用版本Code
    public static String getAppVersion(Context mContext) {
        JSONObject object = new JSONObject();
        try {
            // Unlike putOpt in getAppInfo, put removes the key when the value is null.
            object.put("versionName", SystemUtils.getVersionName(mContext));
            object.put("versionCode", SystemUtils.getVersionCode(mContext));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return JsonUtils.toJsonObject("value", object.toString());
    }

    //加密网络请求
    public static String getEncryptParams(String params) {
        // Only the value field of params is encrypted; the wrapped result is logged before it is
        // returned.
        String url = JsonUtils.getJsonValue("value", params);
        String encryptParams = ApiSecretParamFactory.encryptRequestUrl(url);
        String data = JsonUtils.toJsonObject("value", encryptParams);
        LogUtils.d("getEncryptParams", "getEncryptParams: " + data);
        return data;
    }

    //获取公共参数
    public static String getPublicParams() {
        // Builds a query-style string such as channel=a&vestId=b&… in a fixed order; values are
        // appended as they are, with no URL encoding, and a null getter result appears as the text
        // null.
        StringBuilder sb = new StringBuilder();
        sb.append("channel").append("=").append(ConfigUtils.getChannel());
        sb.append("&vestId").append("=").append(ConfigUtils.getVestId());
        sb.append("&productId").append("=").append(ConfigUtils.getProductId());
        sb.append("&version").append("=").append(ConfigUtils.getVersionCode());
        sb.append("&udid").append("=").append(ConfigUtils.getMd5Udid());
        sb.append("&token").append("=").append(ConfigUtils.getUserToken());
        sb.append("&osType").append("=").append(ConfigUtils.getPhoneType());
        return JsonUtils.toJsonObject("value", sb.toString());
    }

    //rsa 公钥加密
    public static String rsaEncryptByPublicKey(String params) {
        // Unwraps value, encrypts it with the public key and wraps the result again;
        // rsaDecryptWithPrivateKey below makes the same round trip with private-key decryption.
        String value = JsonUtils.getJsonValue("value", params);
        String s = RsaEncryptUtils.rsaEncryptByPublicKey(value);
        String data = JsonUtils.toJsonObject("value", s);
        return data;
    }

    //rsa 私钥解密
    public static String rsaDecryptWithPrivateKey(String params) {
        String value = JsonUtils.getJsonValue("value", params);
        String s = DecryptUtils.rsaDecryptWithPrivateKey(value);
        String data = JsonUtils.toJsonObject("value", s);
        return data;
    }

    //获取微信信息
    public static String getWxInfo() {
        String token = GameSpUtils.getWxInfo();
        String data = JsonUtils.toJsonObject("value", token);
        return data;
    }

    //更新用户token并标记为已登录
    public static void updateUserToken(String value) {
        // The token is stored first and the login flag is then set to true whatever the token is,
        // so isLogin reports true afterwards.
        String token = JsonUtils.getJsonValue("value", value);
        ConfigUtils.updateUserToken(token);
        GameSpUtils.setLogin(true);
    }


    //判断是否已经登录
    public static String isLogin() {
        boolean login = GameSpUtils.getLogin();
        return JsonUtils.toJsonObject("value", login);
    }

    //分享到微信
    public static void showToWeChat(Activity mActivity, String params) {
        MethodBean obj = JsonUtils.getMethod(params);
        // A null MethodBean from JsonUtils.getMethod ends the call without sharing.
        if (obj == null) return;
        WxShareManage.showToWeChat(mActivity, obj.getShareType(), obj.getSharePath(), obj.getShareContent(), obj.getShareTitle());
    }

    /**
     * Same flow as showToWeChat but passes no share content, only the type, path and title.
     */
    public static void showBitmapToWeChat(Activity mActivity, String params) {
        MethodBean obj = JsonUtils.getMethod(params);
        if (obj == null) return;
        WxShareManage.showBitmapToWeChat(mActivity, obj.getShareType(), obj.getSharePath(), obj.getShareTitle());
    }

    public static void selectImage(Activity mActivity, String params) {
        MethodBean obj = JsonUtils.getMethod(params);
        if (null == obj) return;
        // The picker limit defaults to 1; value "3" gives 3, and an unparseable value such as
        // "abc" falls back to 1.
        int max_count = 1;
        String value = obj.getValue();
        if (!TextUtils.isEmpty(value)) {
            try {
                max_count = Integer.parseInt(value);
            } catch (Exception e) {
                max_count = 1;
            }
        }
        PictureSelector.create(mActivity)
                .openGallery(SelectMimeType.ofImage())
                .isDisplayCamera(true)
                .setMaxSelectNum(max_count)
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSandboxFileEngine(new UriToFileTransformEngine() {
                    // Copies each picked file into the app sandbox and reports the source and
                    // sandbox paths back to the picker as a pair.
                    @Override
                    public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
                        String sandboxPath = SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType);
                        call.onCallback(srcPath, sandboxPath);
                    }
                }).forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Joins the available paths with commas, so two picks give
                        // "/a.jpg,/b.jpg"; an empty or null result still sends a callback with an
                        // empty value.
                        StringBuffer stringBuffer = new StringBuffer();
                        if (result != null && result.size() > 0) {
                            for (int i = 0; i < result.size(); i++) {
                                String availablePath = result.get(i).getAvailablePath();
                                if (i == 0) {
                                    stringBuffer.append(availablePath);
                                } else {
                                    stringBuffer.append(",").append(availablePath);
                                }
                            }
                        }
                        GameAdapterSDK.getInstance().callBack(obj.getCbMessageCentre(), obj.getCbMethod(), JsonUtils.toJsonObject("value", stringBuffer.toString()));
                    }

                    // Cancelling the picker sends no callback, so the game hears nothing in that
                    // case.
                    @Override
                    public void onCancel() {
                    }
                });
    }

    public static void choseFile(final Activity mActivity, String params) {
        final MethodBean obj = JsonUtils.getMethod(params);
        if (obj == null) return;
        final String type = obj.getValue();
        // RxPermissions emits one Boolean per request, true only when every listed permission is
        // granted; a denial sends no callback.
        RxPermissions rxPermissions = new RxPermissions(mActivity);
        String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        try {
            rxPermissions
                    .request(PERMISSIONS_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            if (granted) {
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                // value selects the MIME filter: "1" allows any file, "2" only
                                // PDF, and anything else only images.
                                if ("1".equals(type)) {
                                    intent.setType("*/*");
                                } else if ("2".equals(type)) {
                                    intent.setType("application/pdf");
                                } else {
                                    intent.setType("image/*");
                                }
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                BridgeResult bridgeResult = new BridgeResult(mActivity);
                                // BridgeResult starts the chooser for a result and routes it to
                                // this CallbackResult; request code 2112 is checked again so only
                                // this request's result is handled.
                                bridgeResult.startActivityWithResult(intent, 2112, new CallbackResult() {
                                    @Override
                                    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
                                        if (requestCode == 2112) {
                                            // A cancelled pick returns no data and sends no
                                            // callback; otherwise LocalFileUtil turns the content
                                            // Uri into a path, which is returned in the value
                                            // field.
                                            if (data != null && data.getData() != null) {
                                                Uri uri = data.getData();
                                                String path = LocalFileUtil.getPath(mActivity, uri);
                                                GameAdapterSDK.getInstance().callBack(obj.getCbMessageCentre(), obj.getCbMethod(), JsonUtils.toJsonObject("value", path));
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    });
        } catch (Exception e) {
            // Only exceptions thrown while requesting and subscribing reach this catch; the later
            // callbacks run outside this try.
            e.printStackTrace();
        }
    }

    public static String getRecommendModel(String params) {
        String jsonValue = JsonUtils.getJsonValue("value", params);
        // Looks up the recommend model for the unwrapped key and returns its url.
        String s = AdConfigRecommends.getInstance().getRecommendModel(jsonValue).getUrl();
        return JsonUtils.toJsonObject("value", s);
    }

    public static String getPreAdConfigValue(String params) {
        String key = JsonUtils.getJsonValue("value", params);
        // A missing key yields the default empty string.
        String value = PreAdConfigs.getInstance().getValue(key, "");
        return JsonUtils.toJsonObject("value", value);
    }

    public static String getAdInfoValue(String params) {
        String key = JsonUtils.getJsonValue("value", params);
        AdInfoVos adInfoVo = AdInfoVos.getInstance();
        String adId = adInfoVo.getAdInfoValue(key);
        return JsonUtils.toJsonObject("value", adId);
    }

    public static String isInRandomDisplay(String params) {
        String key = JsonUtils.getJsonValue("value", params);
        boolean inRandomDisplay = SwitchUtils.isInRandomDisplay(key);
        return JsonUtils.toJsonObject("value", inRandomDisplay);
    }

    public static String getAdConfigsType(String params) {
        String key = JsonUtils.getJsonValue("value", params);
        int configType = AdConfigs.getInstance().getAdConfigsType(key);
        return JsonUtils.toJsonObject("value", configType);
    }

    public static String isAdConfigsDisplay(String params) {
        String key = JsonUtils.getJsonValue("value", params);
        boolean display = AdConfigs.getInstance().isAdConfigsDisplay(key);
        return JsonUtils.toJsonObject("value", display);
    }

    //滑块起始横坐标，每次调用生成一个随机数
    public static String getSliderStartPosition() {
        Random random = new Random();
        // nextInt(100) gives 0 to 99 inclusive, a fresh value on each call, which
        // EncryptionUtils.getTP turns into the returned text.
        int i = random.nextInt(100);
        String tp = EncryptionUtils.getTP(i);
        return JsonUtils.toJsonObject("value", tp);
    }

    public static void clipBoard(Context mContext, String params) {
        MethodBean obj = JsonUtils.getMethod(params);
        if (obj == null) return;
        ClipboardManager mClipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // Puts the value field on the clipboard as plain text labelled Label, replacing the
        // current clip, then shows a short toast.
        ClipData mClipData = ClipData.newPlainText("Label", obj.getValue());
        // 将ClipData内容放到系统剪贴板里。
        mClipboardManager.setPrimaryClip(mClipData);
        Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Expects data such as {"code":"id","event":"{...}"}; event may be a nested object or a string
     * holding one, since optString yields its text either way, and each of its values is sent as a
     * string.
     */
    public static void sendUmCommonEvent(Context mContext, String data) {
        String eventId = "";
        Map event = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            eventId = jsonObject.optString("code");
            String strevent = jsonObject.optString("event");
            if (!TextUtils.isEmpty(strevent)) {
                JSONObject event_json = new JSONObject(strevent);
                event = new TheoneEvent();
                Iterator it = event_json.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    event.put(key, event_json.optString(key));
                }
            }
        } catch (Exception e) {
            // If event fails to parse after code was read, event stays null and the code is still
            // sent without attributes; if the outer JSON fails, eventId stays empty and nothing is
            // sent.
            e.printStackTrace();
        }
        // An empty or missing code sends nothing; attributes go only with an event that was
        // present and parsed.
        if (!TextUtils.isEmpty(eventId)) {
            if (event != null) {
                MobclickAgent.onEvent(mContext, eventId, event);
            } else {
                MobclickAgent.onEvent(mContext, eventId);
            }
        }
    }

    /**
     * Parses like sendUmCommonEvent, but stores values with TheoneEvent.putEnum and sends to
     * TheoneclickAgent.
     */
    public static void sendDmCommonEvent(Activity mContext, String data) {
        String eventId = "";
        TheoneEvent theoneEvent = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            eventId = jsonObject.optString("code");
            String strevent = jsonObject.optString("event");
            if (!TextUtils.isEmpty(strevent)) {
                JSONObject event_json = new JSONObject(strevent);
                theoneEvent = new TheoneEvent();
                Iterator it = event_json.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    theoneEvent.putEnum(key, event_json.optString(key));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(eventId)) {
            if (theoneEvent != null) {
                TheoneclickAgent.onEvent(mContext, eventId, theoneEvent);
            } else {
                TheoneclickAgent.onEvent(mContext, eventId);
            }
        }
    }

    public static void sendDmNewCommonEvent(Activity mActivity, String data) {
        // Starts from TheoneclickAgent.getCommonEvent() and adds the parsed fields on top of it,
        // so the base event is still sent with the code when event is absent.
        TheoneEvent theoneEvent = TheoneclickAgent.getCommonEvent();
        String eventId = "";
        try {
            JSONObject jsonObject = new JSONObject(data);
            eventId = jsonObject.optString("code");
            String strevent = jsonObject.optString("event");
            if (!TextUtils.isEmpty(strevent)) {
                JSONObject event_json = new JSONObject(strevent);
                Iterator it = event_json.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    theoneEvent.putEnum(key, event_json.optString(key));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(eventId)) {
            TheoneclickAgent.onEvent(mActivity, eventId, theoneEvent);
        }
    }
}
