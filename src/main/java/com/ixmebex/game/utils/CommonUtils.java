/*
 * Bridges string-encoded requests from the game side to platform services. Most methods parse the
 * incoming params string into a MethodBean with JsonUtils.getMethod and stop quietly if that
 * yields null. They then call a service factory and report the outcome asynchronously through
 * GameAdapterSDK.getInstance().callBack, using the bean's message-centre and method names, or
 * through CallbackUtils. A few methods return a value directly instead: the user agent, the
 * channel, the MAC address and the identity JSON. The only shared state is the static mToast,
 * which showNormalToast reuses so that a new message retexts the existing toast rather than
 * creating another one.
 */
package com.ixmebex.game.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.common.theone.constants.SPConstants;
import com.common.theone.https.entity.ReportCustomParams;
import com.common.theone.https.entity.ReportParams;
import com.common.theone.https.entity.ReportType;
import com.common.theone.interfaces.common.factory.ConfigFactory;
import com.common.theone.interfaces.common.factory.FactoryCallBack;
import com.common.theone.interfaces.common.factory.FeedbackFactory;
import com.common.theone.interfaces.common.factory.MobileAddressFactory;
import com.common.theone.interfaces.common.model.ValidateBean;
import com.common.theone.privacy.report.ReportFactory;
import com.common.theone.privacy.report.ReportListener;
import com.common.theone.privacy.report.ReportTypeListener;
import com.common.theone.utils.ConfigUtils;
import com.common.theone.utils.device.MachineUtil;
import com.ixmebex.analytics.TheoneAB;
import com.ixmebex.analytics.listeners.OnReceivedDataListener;
import com.ixmebex.analytics.network.entity.ExperimentParam;
import com.ixmebex.game.GameAdapterSDK;
import com.ixmebex.game.bean.MethodBean;
import com.ixmebex.validate.CertifyCallBack;
import com.ixmebex.validate.CertifyFactory;

import java.io.File;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用类api方法
 *
 */
public class CommonUtils {
    /**
     * Null until the first showNormalToast call creates it; after that, the same instance is
     * updated and shown again on each call.
     */
    private static Toast mToast = null;
    private static final String TAG = "GameAdapterSDK";

    /**
     * 上报自定义事件
     *
     * @param params 事件参数
     */
    public static void customReport(String params) {
        final MethodBean methodBean = JsonUtils.getMethod(params);
        // If parsing fails or the bean has no custom report params, nothing is reported and no
        // callback fires, so the game side never hears back.
        if (methodBean != null && methodBean.getReportCustomParams() != null) {
            ReportFactory.getInstance().customReport(methodBean.getReportCustomParams(), new ReportListener() {
                @Override
                public void onSuccess() {
                    GameAdapterSDK.getInstance().callBack(methodBean.getCbMessageCentre(), methodBean.getCbMethod(), JsonUtils.toJsonObject("value", "success"));
                }

                @Override
                public void onFail(int code, String msg) {
                    // The payload is a JSON object whose "value" key holds "success" or "fail";
                    // the code and msg given to onFail are not forwarded.
                    GameAdapterSDK.getInstance().callBack(methodBean.getCbMessageCentre(), methodBean.getCbMethod(), JsonUtils.toJsonObject("value", "fail"));
                }
            });
        }
    }

    /**
     * 获取a/b实验的参数
     *
     * @param params key  ab实验的key
     */
    public static void getAbValue(String params) {
        LogUtils.i(TAG, "getAbValue" + params);
        final MethodBean methodBean = JsonUtils.getMethod(params);
        if (methodBean == null) {
            return;
        }
        // Only the result code is sent back, converted to a plain string (for example, 0 becomes
        // "0"). The experiment map itself is not passed to the game side.
        TheoneAB.getExpValue(methodBean.getAbKey(), -1, new OnReceivedDataListener() {
            @Override
            public void onReceivedData(int code, Map<String, ExperimentParam> map) {
                GameAdapterSDK.getInstance().callBack(methodBean.getCbMessageCentre(), methodBean.getCbMethod(), "" + code);
            }
        });
    }

    /**
     * 获取游戏广告配置
     *
     * @param params 参数
     */
    public static void getAdconfig(String params) {
        LogUtils.i(TAG, "getAdconfig" + params);
        final MethodBean methodBean = JsonUtils.getMethod(params);
        if (methodBean == null) {
            return;
        }
        // No key from the bean goes into getConfig; the bean only decides where the success or
        // fail result is delivered.
        ConfigFactory.getInstance().getConfig(new FactoryCallBack() {
            @Override
            public void onSuccess() {
                GameAdapterSDK.getInstance().callBack(methodBean.getCbMessageCentre(), methodBean.getCbMethod(), JsonUtils.toJsonObject("value", "success"));
            }

            @Override
            public void onError() {
                GameAdapterSDK.getInstance().callBack(methodBean.getCbMessageCentre(), methodBean.getCbMethod(), JsonUtils.toJsonObject("value", "fail"));
            }
        });
    }

    /**
     * 获取android端的 userAgent
     *
     * @param context
     * @return
     */
    public static String getAndroidUA(Context context) {
        // On API 17 and later the default user agent is read without creating a view. On older
        // versions a WebView is constructed just to read its settings string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return WebSettings.getDefaultUserAgent(context);
        } else {
            WebView webView = new WebView(context);
            WebSettings webSettings = webView.getSettings();
            return webSettings.getUserAgentString();
        }
    }

    /**
     * 获取渠道号
     */
    public static String getChannel() {
        // The channel is returned wrapped as a JSON object under the key "value", not as a bare
        // string.
        return JsonUtils.toJsonObject("value", ConfigUtils.getChannel());
    }

    /**
     * 获取mac地址
     */
    public static String getMacAddress() {
        String strMacAddr = "";
        try {
            // 获取网卡，获取地址
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            while (enumeration.hasMoreElements()) {
                NetworkInterface networkInterface = enumeration.nextElement();
                byte[] address = networkInterface.getHardwareAddress();
                // Interfaces without a hardware address, such as loopback, are skipped.
                if (address == null || address.length == 0) {
                    continue;
                }
                StringBuilder builder = new StringBuilder();

                for (byte b : address) {
                    // Each byte becomes two uppercase hex digits plus a colon. For example, bytes
                    // 0x0A and 0xFF give "0A:FF:", and the trailing colon is removed at 163 to
                    // give "0A:FF".
                    builder.append(String.format("%02X:", b));
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                strMacAddr = builder.toString();
                Log.d("mac", "interfaceName=" + networkInterface.getName() + ", mac=" + strMacAddr);
                // Only the interface named wlan0 is returned. Addresses of other interfaces are
                // logged and overwritten, so if no wlan0 exists the method returns "".
                if (TextUtils.equals(networkInterface.getName(), "wlan0")) {
                    return strMacAddr;
                }
            }
        } catch (SocketException e) {
            // When the interfaces cannot be listed, the stack trace is printed and the method
            // falls through to return "".
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 查询手机号归属地信息
     *
     * @param params
     */
    public static void getPhoneInfo(String params) {
        final MethodBean methodBean = JsonUtils.getMethod(params);
        if (methodBean == null) {
            return;
        }
        MobileAddressFactory.getInstance().requestData(methodBean.getPhoneNumber(), new FactoryCallBack() {
            @Override
            public void onSuccess() {
                // The four fields are read back from the factory singleton after success, so they
                // reflect whatever request completed last. They are sent to the caller as one JSON
                // string.
                Map<String, String> map = new HashMap<>();
                map.put("provider", MobileAddressFactory.getInstance().getProvider());
                map.put("province", MobileAddressFactory.getInstance().getProvince());
                map.put("city", MobileAddressFactory.getInstance().getCity());
                map.put("desc", MobileAddressFactory.getInstance().getDesc());
                CallbackUtils.callback("onSuccess", JsonUtils.toJsonStr(map), methodBean);
            }

            @Override
            public void onError() {
                // Failure is reported under "onFail" with code "-1" and a fixed message.
                CallbackUtils.callbackFail("onFail", "-1", "获取失败", methodBean);
            }
        });
    }

    /**
     * 获取上报类型
     */
    public static void getReportType(String params) {
        final MethodBean methodBean = JsonUtils.getMethod(params);
        if (methodBean == null) {
            return;
        }
        ReportFactory.getInstance().getReportType(new ReportTypeListener() {
            @Override
            public void success(List<ReportType> types) {
                // The report types are serialized to a JSON string and then nested as a string
                // under "value". The receiver therefore has to parse twice to reach the list.
                GameAdapterSDK.getInstance().callBack(methodBean.getCbMessageCentre(), methodBean.getCbMethod(), JsonUtils.toJsonObject("value", JsonUtils.toJsonStr(types)));
            }

        });
    }

    /**
     * 获取用户唯一标识
     *
     * @param context
     */
    public static String getUIN(Context context) {
        // Fallback order: the stored OAID first, then the ID from getNormalAdId, then the wlan0
        // MAC, and finally "". Each getter is called a second time on the branch that returns it.
        if (!TextUtils.isEmpty(MachineUtil.getUniqueFromSpAndFile(SPConstants.MIIT_OAID))) {
            return MachineUtil.getUniqueFromSpAndFile(SPConstants.MIIT_OAID);
        } else if (!TextUtils.isEmpty(MachineUtil.getNormalAdId(context, false))) {
            return MachineUtil.getNormalAdId(context, false);
        } else if (!TextUtils.isEmpty(getMacAddress())) {
            return getMacAddress();
        } else {
            return "";
        }
    }

    /**
     * 获取用户id , 取用户唯一标识（imei（没有），oaid， androidId）
     *
     * @param context
     * @return
     */
    public static String getUserIdentity(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            // "imei" is always an empty string. "oaid" and "android" are filled independently of
            // which source getUIN chose, so "uin" either repeats one of them or holds the MAC.
            jsonObject.put("uin", getUIN(context));
            jsonObject.put("imei", "");
            jsonObject.put("oaid", MachineUtil.getUniqueFromSpAndFile(SPConstants.MIIT_OAID));
            jsonObject.put("android", MachineUtil.getNormalAdId(context, false));
        } catch (JSONException e) {
            // If a put fails, the keys added before it remain and the partial object is still
            // serialized.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 上报内容
     */
    public static void openReport(Context context, String params) {
        final MethodBean methodBean = JsonUtils.getMethod(params);
        if (methodBean == null || methodBean.getReportCustomParams() == null) {
            return;
        }
        ReportCustomParams customParams = methodBean.getReportCustomParams();
        // The custom params are copied field by field into a ReportParams in constructor order.
        // Nothing is called back to the game side after reporting.
        ReportParams reportParams = new ReportParams(customParams.getModuleCode(), customParams.getResId(), customParams.getResType(), customParams.getResUrl(), customParams.getResPath(), customParams.getResContent(), customParams.getCustomParameters());
        ReportFactory.getInstance().report(context, reportParams);
    }

    /**
     * 提交用户反馈
     *
     * @param params （用户信息、文件）
     */
    public static void postFeedback(String params) {
        LogUtils.i(TAG, "getAbValue" + params);
        final MethodBean methodBean = JsonUtils.getMethod(params);
        // An empty feedback text aborts without calling any service or callback.
        if (methodBean == null || TextUtils.isEmpty(methodBean.getFeedTxt())) {
            return;
        }
        List<File> files = null;
        if (!TextUtils.isEmpty(methodBean.getFeedFile())) {
            files = new ArrayList<>();
            // feedFile is a comma-separated list of paths, and each piece becomes a File with no
            // trimming or existence check. For example, "a.png,b.png" gives two File objects.
            // files stays null when no paths are given.
            String[] strings = methodBean.getFeedFile().split(",");
            for (String s : strings) {
                files.add(new File(s));
            }
        }
        // Both callbacks are empty, so the game side gets no result from the feedback submission.
        FeedbackFactory.getInstance().requestData(methodBean.getFeedTxt(), methodBean.getFeedPhone(), "", files, new FactoryCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * 显示提示（长时间或短时间）
     */
    public static void showNormalToast(Activity activity, String params) {
        LogUtils.i(TAG, "showToast" + params);
        MethodBean methodBean = JsonUtils.getMethod(params);
        if (methodBean == null) {
            return;
        }
        boolean isLong = methodBean.isLong();
        String toastParams = methodBean.getToastParams();
        if (isLong) {
            // The toast is created once from the application context. Later calls only change its
            // text and duration, and both branches differ only in the duration constant.
            if (mToast == null) {
                LogUtils.i(TAG, "showToast null 1");
                mToast = Toast.makeText(activity.getApplicationContext(), toastParams, Toast.LENGTH_LONG);
            } else {
                LogUtils.i(TAG, "showToast not null 1");
                mToast.setText(toastParams);
                mToast.setDuration(Toast.LENGTH_LONG);
            }
            mToast.show();
        } else {
            if (mToast == null) {
                mToast = Toast.makeText(activity.getApplicationContext(), toastParams, Toast.LENGTH_SHORT);
            } else {
                mToast.setText(toastParams);
                mToast.setDuration(Toast.LENGTH_SHORT);
            }
            mToast.show();
        }
    }

    /**
     * 保存图片到相册
     *
     * @param activity
     * @param params   参数
     */
    public static void saveToGallery(Activity activity, String params) {
        MethodBean methodBean = JsonUtils.getMethod(params);
        if (methodBean == null) {
            return;
        }
        // The boolean result from saving the image is returned as a JSON object under "value", for
        // example {"value":true}.
        boolean value = FileUtil.saveImageToGallery(activity, methodBean.getValue());
        GameAdapterSDK.getInstance().callBack(methodBean.getCbMessageCentre(), methodBean.getCbMethod(), JsonUtils.toJsonObject("value", value));
    }


    /**
     * 启动实名认证
     *
     * @param params 参数
     */
    public static void validateGame(Context context, String params) {
        Log.d("Antiaddiction", "validateGame:开始认证=== ");
        // Unlike the other methods, a null bean does not stop certification. It only suppresses
        // the success callback at 366.
        final MethodBean methodBean = JsonUtils.getMethod(params);
        CertifyFactory.getInstance().validateGame(context, new CertifyCallBack() {
            @Override
            public void onAppClose() {
                // Closing the app from the certification flow ends the whole process immediately.
                System.exit(0);
            }

            @Override
            public void onSuccess(ValidateBean validateBean) {
                Log.d("Antiaddiction", "onSuccess: " + validateBean.isCheckResult());
                if (methodBean == null) {
                    return;
                }
                // The entire ValidateBean, including its check result, is serialized to JSON and
                // sent to the caller.
                GameAdapterSDK.getInstance().callBack(methodBean.getCbMessageCentre(), methodBean.getCbMethod(), JsonUtils.toJsonStr(validateBean));
            }
        });
    }


}
