/*
 * Bridges a game layer to native Android services through one shared instance. The host must call
 * preInitSdk with the Application and then init with the Activity and a GameCallback; callAndroid
 * throws until both have run. callAndroid matches a method name string and handles it in one of
 * three ways: it returns a query result at once, it runs an action on the calling thread, or it
 * posts a Message with a numeric what code and the JSON request to a main-looper Handler, which
 * runs the action on the UI thread. Results that arrive later go back to the game through
 * callBack. The queued initSdk action brings up config, optional risk control, the ad and
 * component SDKs, device security, toasts and analytics.
 */
package com.ixmebex.game;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.AlarmClock;
import android.text.TextUtils;
import android.util.Log;

import com.common.theone.base.InitCallback;
import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.interfaces.common.factory.ConfigFactory;
import com.common.theone.interfaces.common.factory.FactoryCallBack;
import com.common.theone.utils.ConfigUtils;
import com.common.theone.utils.device.DDMHSystemUtil;
import com.common.theone.utils.encrypt.Md5Utils;
import com.component.sdk.ComponentSDK;
import com.easy.login.LoginTool;
import com.torrivio.sdk.TorriVioSDK;
import com.torrivio.sdk.callback.GatherCustomController;
import com.hjq.toast.CustomToast;
import com.hjq.toast.ToastStrategy;
import com.hjq.toast.ToastUtils;
import com.hjq.toast.config.IToast;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ixmebex.analytics.TheoneclickAgent;
import com.ixmebex.game.bean.MethodBean;
import com.ixmebex.game.callback.GameCallback;
import com.ixmebex.game.utils.AdUtils;
import com.ixmebex.game.utils.AppDataUtils;
import com.ixmebex.game.utils.CommonUtils;
import com.ixmebex.game.utils.JsonUtils;
import com.ixmebex.game.utils.JumpUtils;
import com.ixmebex.game.utils.LogUtils;
import com.ixmebex.game.utils.LoginUtils;
import com.ixmebex.game.utils.NotificationUtils;
import com.ixmebex.game.utils.OssUtils;
import com.ixmebex.game.utils.PaymentUtils;
import com.ixmebex.game.utils.SpUtils;
import com.ixmebex.game.utils.SystemUtils;
import com.ixmebex.game.utils.WithDrawUtils;
import com.ixmebex.risk.RiskCallback;
import com.ixmebex.risk.RiskControl;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.functions.Consumer;

import net.security.device.api.SecurityDevice;
import net.security.device.api.SecuritySession;

public class GameAdapterSDK {
    /**
     * Set by init and passed as the debug flag to each SDK init started from initSdk; preInitSdk
     * runs before it is set and does not use it.
     */
    boolean isDebug;
    /**
     * Set only by preInitSdk. callAndroid treats null here as "not pre-initialised", and init
     * skips the login setup while it is null.
     */
    Application mApplication;
    /**
     * Set by init. It is the context for ads, jumps, permission requests and the other queued
     * actions, and callAndroid refuses to run while it is null.
     */
    private Activity mActivity;
    private final String TAG = "GameAdapterSDK";
    /**
     * May stay null. callBack then drops every result, so the game never hears back from
     * asynchronous actions.
     */
    private GameCallback mCallback;

    // //////////////////////////////////////////////////////public method////////////////////////////////////////////
    public static GameAdapterSDK getInstance() {
        // The holder class is loaded on first access, so the instance is created lazily, and the
        // JVM's class initialisation makes that creation thread-safe without locking.
        return GameAdapterSDKHolder.instance;
    }

    /**
     * 预初始化sdk
     *
     * @param application application
     */
    public void preInitSdk(Application application) {
        // Stores the Application for every later step. The pre-init callback is left empty, so
        // nothing waits for TheoneSDKApplication's pre-init to finish before this method returns.
        Log.d(TAG, "preInitSdk: 开始预初始化-------");
        mApplication = application;
        TheoneSDKApplication.preInitSdk(application, new InitCallback() {
            @Override
            public void onFinish(boolean hasChild) {

            }
        });
        //预先初始化友盟
        String umKey = SystemUtils.getKeyMetaValue(application, "UMENG_APPKEY");
        // The analytics library is pre-initialised only when the manifest carries an UMENG_APPKEY
        // meta value. initSdk uses the same check for the full init, so both steps either run
        // together or are both skipped.
        if (!TextUtils.isEmpty(umKey)) {
            UMConfigure.setLogEnabled(false);
            UMConfigure.preInit(application, null, null);
            // Turns off the library's own capture of uncaught exceptions, so crashes are not
            // collected by it.
            MobclickAgent.setCatchUncaughtExceptions(false);
        }
    }

    /**
     * 初始化sdk
     *
     * @param activity activity
     * @param isDebug  是否debug模式
     * @param callback callback
     */
    public void init(Activity activity, boolean isDebug, GameCallback callback) {
        // Stores the Activity, debug flag and callback before any other work. SpUtils is
        // initialised first, so the preferences are ready before anything else reads them.
        LogUtils.i(TAG, "init: 开始初始化-------");
        mActivity = activity;
        this.isDebug = isDebug;
        mCallback = callback;
        SpUtils.init(mActivity);
        // The login tool is configured only if preInitSdk has already stored the Application. If
        // init is called first, login setup is skipped silently and is not retried later.
        if (mApplication != null) {
            String wxAppId = DDMHSystemUtil.getKeyMetaValue(mApplication, "WX_APP_ID");
            String wxAppSecret = DDMHSystemUtil.getKeyMetaValue(mApplication, "WX_APP_SECRET");
            LoginTool.Builder loginBuilder = new LoginTool.Builder();
            // The WeChat-style id and secret are set only as a pair. A manifest that has just one
            // of the two keys leaves both unset on the builder.
            if (!TextUtils.isEmpty(wxAppId) && !TextUtils.isEmpty(wxAppSecret)) {
                loginBuilder.setWxAppId(wxAppId).setWxAppSecret(wxAppSecret);
            }
            String umKey = SystemUtils.getKeyMetaValue(mApplication, "UMENG_APPKEY");
            if (!TextUtils.isEmpty(umKey)) {
                loginBuilder.setUmKey(umKey);
            }
            String qqAppId = DDMHSystemUtil.getKeyMetaValue(mApplication, "QQ_APP_ID");
            if (!TextUtils.isEmpty(qqAppId)) {
                loginBuilder.setQqAppId(qqAppId);
            }

            // LoginTool is initialised even when none of the meta keys are present; in that case
            // the builder carries no ids.
            LoginTool.getInstance().init(activity, loginBuilder);
        }
    }

    /**
     * 初始化sdk
     *
     * @param activity activity
     * @param callback callback
     */
    public void init(Activity activity, GameCallback callback) {
        // Convenience overload that always uses non-debug mode.
        init(activity, false, callback);
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setIsDevModel(boolean isDevModel) {
        // Forwards straight to TorriVioSDK; the flag is not stored on this object.
        TorriVioSDK.setIsDevModel(isDevModel);
    }

    /**
     * 回调游戏层
     *
     * @param cbMessageCentre cb消息中心
     * @param cbMethod        cb方法名称
     * @param params          参数
     */
    public void callBack(String cbMessageCentre, String cbMethod, String params) {
        // Without a registered GameCallback the call does nothing. Nothing is logged either,
        // because the log line sits inside the null check.
        if (mCallback != null) {
            LogUtils.i(TAG, "callBack: cbMessageCentre:  " + cbMessageCentre + "  cbMethod: " + cbMethod + "  params: " + params);
            mCallback.callBack(cbMessageCentre, cbMethod, params);
        }
    }

    /**
     * 游戏层传递过来的方法
     */
    public String callAndroid(String method, String jsonRequest) {
        // Pre-init is checked before init, so calling with neither done reports the pre-init
        // message first.
        if (mApplication == null) {
            throw new RuntimeException("gameSdk尚未预初始化");
        }
        if (mActivity == null) {
            throw new RuntimeException("gameSdk尚未初始化");
        }
        LogUtils.i(TAG, "callAndroid: method:  " + method + "  jsonRequest: " + jsonRequest);
        // A what of zero means the case was handled inline or the name was unknown. Any non-zero
        // value must have a matching case in the handler's switch, and a code with no case there
        // is dropped without notice.
        int what = 0;
        switch (method) {
            case "initSdk":
                what = 201;
                break;
            case "requestPermissions":
                what = 202;
                break;
            case "clipBoard":
                what = 203;
                break;
            case "showRewardVideoAD":
                what = 205;
                break;
            case "showFullVideoAD":
                what = 206;
                break;
            case "showInterstitialAd":
                what = 207;
                break;
            case "showBanner":
                what = 208;
                break;
            case "closeBanner":
                what = 209;
                break;
            case "preloadBanner":
                what = 210;
                break;
            case "showAdInfo":
                what = 211;
                break;
            case "closeAdInfo":
                what = 212;
                break;
            case "preloadAdInfo":
                what = 213;
                break;
            case "preloadInterstitalAd":
                what = 214;
                break;
            case "clickBtnInfo":
                what = 215;
                break;
            case "clickBtnBannerAd":
                what = 216;
                break;
            case "preloadRewardVideoAd":
                what = 217;
                break;
            case "preloadFullVideoAd":
                what = 218;
                break;
            case "preloadInsertFullScreenAd":
                what = 225;
                break;
            case "showInsertFullScreenAd":
                what = 226;
                break;
            case "getDeviceToken":
                // Returns at once with the security session token wrapped under the key value; see
                // getDeviceToken.
                return getDeviceToken();
            case "jumpSplash":
                // Jump cases run on the calling thread and leave what at zero, so callAndroid
                // returns an empty string after the jump has been started.
                JumpUtils.jump(mActivity, "jumpSplash", jsonRequest);
                break;
            case "jumpXpSplash":
                JumpUtils.jump(mActivity, "jumpXpSplash", jsonRequest);
                break;
            case "jumpFeedback":
                JumpUtils.jump(mActivity, "jumpFeedback", jsonRequest);
                break;
            case "jumpWebActivity":
                JumpUtils.jump(mActivity, "jumpWebActivity", jsonRequest);
                break;
            case "getAppName":
                return AppDataUtils.getAppName(mActivity);
            case "getAppVersion":
                return AppDataUtils.getAppVersion(mActivity);
            case "getParams":
                return AppDataUtils.getPublicParams();
            case "getEncryptParams":
                return AppDataUtils.getEncryptParams(jsonRequest);
            case "isLogin":
                return AppDataUtils.isLogin();
            case "getWxInfo":
                return AppDataUtils.getWxInfo();
            case "saveWeChatToken":
                AppDataUtils.updateUserToken(jsonRequest);
                break;
            case "showBitmapToWeChat":
                AppDataUtils.showBitmapToWeChat(mActivity, jsonRequest);
                break;
            case "showUrlToWeChat":
                AppDataUtils.showToWeChat(mActivity, jsonRequest);
                break;
            case "getPreAdConfigValue":
                return AppDataUtils.getPreAdConfigValue(jsonRequest);
            case "getRecommendModel":
                return AppDataUtils.getRecommendModel(jsonRequest);
            case "getAdInfoValue":
                return AppDataUtils.getAdInfoValue(jsonRequest);
            case "getAdConfigsType":
                return AppDataUtils.getAdConfigsType(jsonRequest);
            case "isAdConfigsDisplay":
                return AppDataUtils.isAdConfigsDisplay(jsonRequest);
            case "isInRandomDisplay":
                return AppDataUtils.isInRandomDisplay(jsonRequest);
            case "rsaEncryptByPublicKey":
                return AppDataUtils.rsaEncryptByPublicKey(jsonRequest);
            case "rsaDecryptWithPrivateKey":
                return AppDataUtils.rsaDecryptWithPrivateKey(jsonRequest);
            case "getSliderStartPosition":
                return AppDataUtils.getSliderStartPosition();
            case "hasNotchScreen":
                // The boolean is appended to an empty string, so the game receives the text true
                // or false under the key value.
                return JsonUtils.toJsonObject("value", SystemUtils.hasNotchScreen(mActivity) + "");
            case "isInstallApp":
                return SystemUtils.isInstallApp(mActivity, jsonRequest);
            case "appUpdate":
                SystemUtils.appUpdate(mActivity);
                break;
            case "showNotification":
                NotificationUtils.show(mActivity);
                break;
            case "dmBuriedPoint":
                AppDataUtils.sendDmCommonEvent(mActivity, jsonRequest);
                break;
            case "umBuriedPoint":
                AppDataUtils.sendUmCommonEvent(mActivity, jsonRequest);
                break;
            case "choseFile":
                // choseFile is queued to the main thread as code 229, while choseImageFile just
                // below runs directly on the calling thread.
                what = 229;
                break;
            case "choseImageFile":
                AppDataUtils.selectImage(mActivity, jsonRequest);
                break;
            case "getAppInfo":
                return AppDataUtils.getAppInfo(mActivity);
            case "loginByWx"://微信登录
                what = 219;
                break;
            case "loginByWxLimit":
                what = 227;
                break;
            case "loginByQQ"://QQ登录
                what = 220;
                break;
            case "sendPhoneCode":
                LoginUtils.sendPhoneCode(jsonRequest);
                break;
            case "loginByPhone":
                LoginUtils.loginByPhone(jsonRequest);
                break;
            case "checkUserLogin":
                LoginUtils.checkUserLogin(jsonRequest);
                break;
            case "getPhone":
                LoginUtils.getPhone(jsonRequest);
                break;
            case "logout":
                LoginUtils.logout(jsonRequest);
                break;
            case "removeUser":
                LoginUtils.removeUser(jsonRequest);
                break;
            case "getUserInfo":
                LoginUtils.getUserInfo(jsonRequest);
                break;
            case "updateUserInfo":
                LoginUtils.updateUserInfo(jsonRequest);
                break;
            case "findAllGoods":
                PaymentUtils.findAllGoods(jsonRequest);
                break;
            case "payWx":
                what = 221;
                break;
            case "payZfb":
                what = 222;
                break;
            case "queryPayStatus":
                PaymentUtils.queryPayStatus(jsonRequest);
                break;
            case "listPayRecord":
                PaymentUtils.listPayRecord(jsonRequest);
                break;
            case "withDraw":
                what = 223;
                break;
            case "showToast":
                what = 224;
                break;
            case "show_validate"://验证游戏内容
                CommonUtils.validateGame(mActivity, jsonRequest);
                break;
            case "getAbValue":
                CommonUtils.getAbValue(jsonRequest);
                break;
            case "getChannel":
                return CommonUtils.getChannel();
            case "initOss":
                OssUtils.initOss(mApplication, jsonRequest);
                break;
            case "uploadToOss":
                OssUtils.uploadFile(mApplication, jsonRequest);
                break;
            case "getFileOssUrl":
                return OssUtils.getFileFullUrl(mApplication, jsonRequest);
            case "openAlarmClock":
                Intent openClock = new Intent(AlarmClock.ACTION_SET_ALARM);
                // Starts the system alarm-setting screen straight from the calling thread with no
                // extras, so the user picks the alarm details there.
                mActivity.startActivity(openClock);
                break;
            case "customCheck":
                // Runs the risk check now; its result reaches the game later through callBack.
                customCheck(jsonRequest);
                break;
            case "newEventUpload":
                AppDataUtils.sendDmNewCommonEvent(mActivity, jsonRequest);
                break;
            case "getDmSessionId":
                return JsonUtils.toJsonObject("value", ConfigUtils.getAppSessionId());
            case "getMd5Value":
                MethodBean md5Bean = JsonUtils.getMethod(jsonRequest);
                // An unparsable request returns a bare empty string rather than a JSON object.
                // Otherwise the MD5 of the bean's value field is returned under the key value.
                return md5Bean == null ? "" : JsonUtils.toJsonObject("value", Md5Utils.string2MD5(md5Bean.getValue()));
            case "showCustomAdInfo":
                what = 228;
                break;
            case "postFeedback":
                CommonUtils.postFeedback(jsonRequest);
                break;
            case "getAdConfig":
                CommonUtils.getAdconfig(jsonRequest);
                break;
            case "aliWithDraw":
                what = 230;
                break;
            case "initOperator":
                what = 231;
                break;
            case "openOperator":
                what = 232;
                break;
            case "getSyToken":
                what = 233;
                break;
            case "getUmToken":
                what = 234;
                break;
            case "setRing":
                what = 235;
                break;
            case "openRing":
                what = 236;
                break;
            case "wxAuthor":
                what = 237;
                break;
            case "syLogin":
                what = 238;
                break;
            case "umLogin":
                what = 239;
                break;
            case "aliDialogWithDraw":
                what = 240;
                break;
            case "getCdnUrl":
                return OssUtils.getCdnUrl(jsonRequest);
            case "getPrivateUrl":
                return ConfigUtils.getPrivateUrl();
            case "getAgreementUrl":
                return ConfigUtils.getAgreementUrl();
            case "open_refund":
                PaymentUtils.refund(mActivity);
                break;
            case "openPrivacyCenter":
                JumpUtils.openPrivacyCenter(mActivity, jsonRequest);
                break;
            case "getPhoneInfo":
                CommonUtils.getPhoneInfo(jsonRequest);
                break;
            case "userCustomEvent":
                PaymentUtils.userCustomEvent(jsonRequest);
                break;
            case "saveToGallery":
                CommonUtils.saveToGallery(mActivity, jsonRequest);
                break;
            case "checkAliWithdraw":
                what = 241;
                break;
            case "closeOperator":
                what = 242;
                break;
            case "checkFile":
                what = 243;
                break;
            case "checkText":
                what = 244;
                break;
            case "getVipAgreementUrl":
                return ConfigUtils.getVipAgreementUrl();
            case "getChildPrivateUrl":
                return ConfigUtils.getChildPrivateUrl();
            case "getFilingNumber":
                return ConfigUtils.getFilingNumber();
            case "getServicePhone":
                return ConfigUtils.getServicePhone();
            case "openReport":
                what = 245;
                break;
            case "getReportType":
                what = 246;
                break;
            case "reportCustom":
                what = 247;
                break;
            default:
                // Unknown names are only logged. The method still returns an empty string, so from
                // its return value alone the caller cannot tell an unknown name from a queued
                // action.
                LogUtils.e(TAG, "没有匹配native的方法");
                break;
        }
        // Queued actions run later on the main thread, so callAndroid always returns an empty
        // string for them before they finish. For example, showBanner maps to 208, the handler
        // calls AdUtils.showBanner, and the caller gets an empty string back. obj holds the raw
        // jsonRequest, which may be null; the handler turns null into an empty string.
        if (what != 0) {
            Message message = new Message();
            message.obj = jsonRequest;
            message.what = what;
            handler.sendMessage(message);
        }
        return "";
    }

    /**
     * Only logs the result of the security SDK init; no state changes and the game is not told.
     * 10000 is the code this method treats as success.
     */
    private void handleSecurityInitResult(int code) {
        // 10000 表示初始化成功
        if (10000 == code) {
            LogUtils.d(TAG, "initSecurityDevice: 成功");
        } else {
            LogUtils.e(TAG, "initSecurityDevice: 异常");
        }
    }

    final void initSecurityDevice() {
        // The security SDK is started only when the manifest has a DEVICE_TOKEN_KEY meta value.
        // Both initSdk paths call this method after the game has already been told that init
        // finished.
        String metaToken = DDMHSystemUtil.getKeyMetaValue(mApplication, "DEVICE_TOKEN_KEY");
        if (!TextUtils.isEmpty(metaToken)) {
            // The init result comes back asynchronously through the method reference to
            // handleSecurityInitResult.
            SecurityDevice.getInstance().init(mActivity, metaToken, this::handleSecurityInitResult);
        }
    }

    private String getDeviceToken() {
        String token = "";

        // Reads the session synchronously each time it is called. Nothing here checks whether
        // initSecurityDevice has run first.
        SecuritySession securitySession = SecurityDevice.getInstance().getSession();

        // 10000 表示获取成功
        if (10000 == securitySession.code) {
            token = securitySession.session;
        } else {
            LogUtils.e(TAG, "getDeviceToken: 异常");
        }
        return JsonUtils.toJsonObject("value", token);
    }

    // ///////////////////////////////////////////私有回调方法

    /**
     * 风控自定义检测
     *
     * @param jsonRequest 入参
     */
    private void customCheck(String jsonRequest) {
        // A request that cannot be parsed ends the check without any callback. The game only hears
        // back when the bean exists.
        MethodBean methodBean = JsonUtils.getMethod(jsonRequest);
        if (methodBean == null) {
            return;
        }
        RiskControl.customCheck(mApplication, new RiskCallback() {
            @Override
            public void onRisk(int scene, int hitType) {
            }

            @Override
            public void onFinish(String jsonResult) {
                callBack(methodBean.getCbMessageCentre(), methodBean.getCbMethod(), JsonUtils.toJsonObject("value", jsonResult));
            }
        });
    }

    /**
     * 请求权限，未指定时默认请求读写和电话权限
     */
    private void requestPermissions(String jsonRequest) {
        // Runs on the main thread, because it is reached only through handler code 202.
        LogUtils.i(TAG, "requestPermissions: 获取权限-------");
        MethodBean methodBean = JsonUtils.getMethod(jsonRequest);
        if (methodBean == null) {
            return;
        }
        RxPermissions rxPermissions = new RxPermissions(mActivity);
        // Default set used when the request gives no value: external storage write and read, plus
        // phone state.
        String[] permissionStrings = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        };
        if (!TextUtils.isEmpty(methodBean.getValue())) {
            // The value is a comma-separated list of permission names and is not trimmed. For
            // example, "android.permission.CAMERA,android.permission.RECORD_AUDIO" gives two
            // entries, but a space after a comma stays part of the second name.
            permissionStrings = methodBean.getValue().split(",");
        }

        try {
            // RxPermissions' request emits a single Boolean that is true only when every listed
            // permission is granted. That Boolean is sent to the game as the text true or false
            // under the key value.
            rxPermissions.request(permissionStrings).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) throws Exception {
                    callBack(methodBean.getCbMessageCentre(), methodBean.getCbMethod(),
                            JsonUtils.toJsonObject("value", "" + granted));
                }
            });
        } catch (Exception e) {
            // If subscribing throws, the trace is printed and the game receives no callback for
            // this request.
            e.printStackTrace();
        }
    }

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private GameAdapterSDK() {

    }

    private static class GameAdapterSDKHolder {
        private static final GameAdapterSDK instance = new GameAdapterSDK();
    }

    /**
     * Bound to the main looper, so every queued action runs on the UI thread whatever thread
     * called callAndroid. Its cases must stay in step with the what codes assigned in callAndroid.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Turns a null payload into an empty string before it reaches the helper classes.
            String request = msg.obj != null ? (String) msg.obj : "";
            switch (msg.what) {
                case 201:
                    initSdk(request);
                    break;
                case 202:
                    requestPermissions(request);
                    break;
                case 203:
                    AppDataUtils.clipBoard(mActivity, request);
                    break;
                case 205:
                    AdUtils.showRewardVideoAd(mActivity, request);
                    break;
                case 206:
                    AdUtils.showFullVideoAd(mActivity, request);
                    break;
                case 207:
                    AdUtils.showInterstitalAd(mActivity, request);
                    break;
                case 208:
                    AdUtils.showBanner(mActivity, request);
                    break;
                case 209:
                    AdUtils.closeBanner();
                    break;
                case 210:
                    AdUtils.preloadBanner(mActivity, request);
                    break;
                case 211:
                    AdUtils.showAdInfo(mActivity, request);
                    break;
                case 212:
                    AdUtils.closeAdInfo();
                    break;
                case 213:
                    AdUtils.preloadAdInfo(mActivity, request);
                    break;
                case 214:
                    AdUtils.preloadInterstitalAd(mActivity, request);
                    break;
                case 215:
                    AdUtils.clickBtnInfo(request);
                    break;
                case 216:
                    AdUtils.clickBtnBannerAd(request);
                    break;
                case 217:
                    AdUtils.preloadRewardVideoAd(mActivity, request);
                    break;
                case 218:
                    AdUtils.preloadFullVideoAd(mActivity, request);
                    break;
                case 219:
                    LoginUtils.loginByWx(request);
                    break;
                case 227:
                    LoginUtils.loginByWxLimit(request);
                    break;
                case 220:
                    LoginUtils.loginByQQ(request);
                    break;
                case 221:
                    PaymentUtils.payWx(mActivity, request);
                    break;
                case 222:
                    PaymentUtils.payZfb(mActivity, request);
                    break;
                case 223:
                    WithDrawUtils.withDraw(mActivity, request);
                    break;
                case 224:
                    CommonUtils.showNormalToast(mActivity, request);
                    break;
                case 225:
                    AdUtils.preloadInsertFullScreenAd(mActivity, request);
                    break;
                case 226:
                    AdUtils.showInsertFullScreenAd(mActivity, request);
                    break;
                case 228:
                    AdUtils.showFeedAdInfo(mActivity, request);
                    break;
                case 229:
                    AppDataUtils.choseFile(mActivity, request);
                    break;
                case 230:
                    WithDrawUtils.aliWithDraw(mActivity, request);
                    break;
                case 231:
                    PaymentUtils.initOperator(mApplication, request);
                    break;
                case 232:
                    PaymentUtils.startOperator(mActivity, request);
                    break;
                case 233:
                    LoginUtils.getSyToken(request);
                    break;
                case 234:
                    LoginUtils.getUmToken(request);
                    break;
                case 235:
                    PaymentUtils.setRing(mActivity, request);
                    break;
                case 236:
                    PaymentUtils.openRing(mActivity, request);
                    break;
                case 237:
                    LoginUtils.wxAuthor(request);
                    break;
                case 238:
                    LoginUtils.syLogin(request);
                    break;
                case 239:
                    LoginUtils.umLogin(request);
                    break;
                case 240:
                    WithDrawUtils.aliDialogWithDraw(mActivity, request);
                    break;
                case 241:
                    WithDrawUtils.checkWithDraw(request);
                    break;
                case 242:
                    PaymentUtils.closeOperator(mActivity);
                    break;
                case 243:
                    OssUtils.checkFile(request);
                    break;
                case 244:
                    OssUtils.checkText(request);
                    break;
                case 245:
                    CommonUtils.openReport(mActivity, request);
                    break;
                case 246:
                    CommonUtils.getReportType(request);
                    break;
                case 247:
                    CommonUtils.customReport(request);
                    break;

            }
        }
    };

    /**
     * 初始化sdk
     *
     */
    private void initSdk(String jsonRequest) {
        LogUtils.d(TAG, "initSdk: 开始初始化-------");
        // An unparsable request stops init entirely. The game is never called back, and neither
        // toasts nor analytics get initialised.
        MethodBean methodBean = JsonUtils.getMethod(jsonRequest);
        if (methodBean == null) {
            return;
        }
        // The bean picks one of two chains. With risk control: base init without config, then a
        // start event, then risk control, then remote config, then the ad and component SDKs.
        // Without it: the full base init, then the ad and component SDKs. Both chains end by
        // calling back the game and then starting device security.
        if (methodBean.isNeedRisk()) {
            //需要风控
            TheoneSDKApplication.initNoConfig(mApplication, isDebug, new InitCallback() {
                @Override
                public void onFinish(boolean hasChild) {
                    // The start event is sent as soon as the base init finishes, before risk
                    // control begins.
                    TheoneclickAgent.onStartEvent(mApplication, "SPG-GJ-0001", TheoneclickAgent.getCommonEvent());
                    //通过风控后再进行下面的初始化
                    RiskControl.init(mApplication, isDebug, new RiskCallback() {
                        @Override
                        public void onRisk(int scene, int hitType) {
                            // Risk hits go to separate risk centre and method names taken from the
                            // request, with a JSON built from scene and hitType. This can fire
                            // apart from the normal finish callback.
                            callBack(methodBean.getCbRiskCentre(), methodBean.getCbRiskMethod(), JsonUtils.getRiskJson(scene, hitType).toString());
                        }

                        @Override
                        public void onFinish(String jsonResult) {
                            // Remote config is requested only after risk control reports that it
                            // finished, so on this path the ad SDK waits for both steps.
                            ConfigFactory.getInstance().initConfig(new FactoryCallBack() {
                                // Per-callback flag that onError sets before it delegates to
                                // onSuccess, so the shared code can tell a real config success
                                // from the fallback.
                                private boolean configFailed;

                                @Override
                                public void onSuccess() {
                                    // The config-success event is sent only when the config really
                                    // loaded, never on the onError fallback.
                                    if (!configFailed) {
                                        TheoneclickAgent.onEvent(mApplication, "SPG-GJ-0007", TheoneclickAgent.getCommonEvent());
                                    }
                                    TorriVioSDK.init(mApplication, isDebug);
                                    // Tells the ad SDK not to read phone state, Android ID,
                                    // location or the installed package list. It is set right
                                    // after TorriVioSDK.init and before the game is told init
                                    // finished.
                                    TorriVioSDK.setCustomController(new GatherCustomController() {
                                        @Override
                                        public boolean isCanUsePhoneState() {
                                            return false;
                                        }

                                        @Override
                                        public boolean isCanUseAndroidId() {
                                            return false;
                                        }

                                        @Override
                                        public boolean isCanUseLocation() {
                                            return false;
                                        }

                                        @Override
                                        public boolean readInstalledPackages() {
                                            return false;
                                        }
                                    });
                                    // 组件化初始化
                                    ComponentSDK.init(mApplication, isDebug);
                                    // The game is told init finished with empty params. Device
                                    // security is started only after this callback.
                                    callBack(methodBean.getCbMessageCentre(), methodBean.getCbMethod(), "");
                                    initSecurityDevice();
                                }

                                // Without the remote config, init goes on as on the path without
                                // risk control, so the game still hears that it finished.
                                @Override
                                public void onError() {
                                    configFailed = true;
                                    onSuccess();
                                }
                            });
                        }
                    });
                }
            });
        } else {
            //无需风控
            TheoneSDKApplication.initSdk(mApplication, isDebug, new InitCallback() {
                @Override
                public void onFinish(boolean hasChild) {
                    TorriVioSDK.init(mApplication, isDebug);
                    // Same data-gathering restrictions as on the risk-control path, applied right
                    // after TorriVioSDK.init.
                    TorriVioSDK.setCustomController(new GatherCustomController() {
                        @Override
                        public boolean isCanUsePhoneState() {
                            return false;
                        }

                        @Override
                        public boolean isCanUseAndroidId() {
                            return false;
                        }

                        @Override
                        public boolean isCanUseLocation() {
                            return false;
                        }

                        @Override
                        public boolean readInstalledPackages() {
                            return false;
                        }
                    });
                    // 组件化初始化
                    ComponentSDK.init(mApplication, isDebug);
                    // As on the risk path, the game hears of completion before device security
                    // starts.
                    callBack(methodBean.getCbMessageCentre(), methodBean.getCbMethod(), "");
                    initSecurityDevice();
                }
            });
        }
        // Toasts and the analytics init below run right after the async chain is started, without
        // waiting for any of its callbacks.
        ToastUtils.init(mApplication, new ToastStrategy() {
            @Override
            public IToast createToast(Application application) {
                IToast toast = super.createToast(application);
                // Custom durations of 3000 ms for short and 5000 ms for long are applied only when
                // the strategy actually creates a CustomToast; any other toast type is returned
                // unchanged.
                if (toast instanceof CustomToast) {
                    CustomToast customToast = (CustomToast) toast;
                    // 修改吐司的显示时长
                    customToast.setShortDuration(3000);
                    customToast.setLongDuration(5000);
                }
                return toast;
            }
        });
        // 初始化友盟统计
        String umKey = SystemUtils.getKeyMetaValue(mApplication, "UMENG_APPKEY");
        // Full analytics init uses the same UMENG_APPKEY check as preInitSdk, for the phone device
        // type, with null key and channel arguments and an empty push secret.
        if (!TextUtils.isEmpty(umKey)) {
            UMConfigure.init(mApplication, null, null, UMConfigure.DEVICE_TYPE_PHONE, "");
        }


    }
}
