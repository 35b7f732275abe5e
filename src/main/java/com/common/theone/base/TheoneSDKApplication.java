/*
 * Starts the SDK from an Application by storing the context, preparing preference and MMKV
 * storage, writing the debug flag and a fresh session id, and optionally starting the analytics
 * configure module. It then obtains a device id before loading configuration. The public initSdk
 * overloads funnel into one private initSdk, which copies three feature flags into static fields
 * before dealInitSdk reads them. A field probe chooses the DeviceHelper or DeviceFactory id path,
 * and both report through OaidListener into doNextStep and then doInit, which fetches
 * configuration when asked and reports to the InitCallback. preInitSdk sets up storage and
 * preloads configuration without an id lookup.
 */
package com.common.theone.base;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.common.operator.utils.OperatorLogUtil;
import com.common.theone.constants.ACacheConstants;
import com.common.theone.constants.SPConstants;
import com.common.theone.factory.DeviceFactory;
import com.common.theone.factory.DeviceHelper;
import com.common.theone.factory.OaidListener;
import com.common.theone.interfaces.common.factory.ConfigFactory;
import com.common.theone.interfaces.common.factory.FactoryCallBack;
import com.common.theone.interfaces.common.factory.PreConfigFactory;
import com.common.theone.model.SDKType;
import com.common.theone.utils.AppActiveManager;
import com.common.theone.utils.data.MmkvUtils;
import com.common.theone.utils.data.SdkSpUtils;
import com.common.theone.utils.device.MachineUtil;
import com.hihonor.ads.identifier.AdvertisingIdClient;
import com.ixmebex.analytics.TheoneConfigure;
import com.ixmebex.analytics.log.SdkLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

public class TheoneSDKApplication {

    private static final String TAG = "TheoneSDKApplication->";

    /**
     * Read by dealInitSdk and doInit from this field, not from a parameter; each call to the
     * private initSdk overwrites it, so the last caller's value wins.
     */
    public static boolean openConfigure = true;

    /**
     * Passed to the analytics configure init only when openConfigure is true; the same holds for
     * openCrashLog.
     */
    public static boolean autoPage = true;

    public static boolean openCrashLog = true;
    /**
     * 上下文对象
     */
    private static Context sContext;

    public static String getComSDKVersion() {
        return "4.3.8-beta";
    }

    /**
     * Returns false for every SDK type.
     */
    public static boolean updateFlag(SDKType sdkType) {
        return false;
    }

    /*
    通过反射打印广告sdk的方法和版本
     */
    private static void LogVersion() {
        try {
            // The four checked reflection failures are caught below and only logged.
            Class<?> aClass = Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
            for (Method m : aClass.getMethods()) {
                System.out.println(m);
            }

            Method getAdManager = aClass.getMethod("getAdManager");
            // getAdManager is static, so it is invoked with a null receiver; the version getter
            // below is called the same way.
            Object adManager = getAdManager.invoke(null);
            System.out.println("getAdManager = " + adManager);

            for (Method m : adManager.getClass().getMethods()) {
                System.out.println(m);
            }

            System.out.println("------------------------------");
            String className = "com.bytedance.sdk.openadsdk.core.v";
            Class<?> aClass1 = Class.forName(className);
            Method getSDKVersion = aClass1.getMethod("getSDKVersion");
            System.out.println("------------------------------");

            Log.e(TAG, "LogVersion" + getSDKVersion.invoke(null));

        } catch (ClassNotFoundException e) {
            Log.e(TAG, "LogVersion  ClassNotFoundException");

            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "LogVersion  NoSuchMethodException");

            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Log.e(TAG, "LogVersion  IllegalAccessException");

            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Log.e(TAG, "LogVersion  InvocationTargetException");

            e.printStackTrace();
        }
    }

    /**
     * Enables configure, auto page tracking, crash logging and remote configuration.
     */
    public static void initSdk(Application application, boolean isDebug, InitCallback callback) {
        initSdk(application, isDebug, true, true, true, true, callback);
    }

    /**
     * Lets the caller choose the three feature flags while still fetching remote configuration.
     */
    public static void initSdk(Application application, boolean isDebug, boolean openConfigure, boolean autoPage, boolean openCrashLog, InitCallback callback) {
        initSdk(application, isDebug, openConfigure, autoPage, openCrashLog, true, callback);
    }

    private static void initSdk(Application application,
                                boolean isDebug,
                                boolean openConfigure, boolean autoPage, boolean openCrashLog, boolean needConfig, InitCallback callback) {
        // These must be stored before dealInitSdk, which reads the flags from the static fields.
        TheoneSDKApplication.openConfigure = openConfigure;
        TheoneSDKApplication.autoPage = autoPage;
        TheoneSDKApplication.openCrashLog = openCrashLog;
        dealInitSdk(application, isDebug, needConfig, callback);
        // Runs once dealInitSdk returns; the id lookup and configuration fetch it started may
        // still be pending.
        AppActiveManager.get().registerActivityLifecycleCallbacks(application);
    }

    /**
     * Same defaults as initSdk, but doInit skips the remote configuration fetch and reports
     * success directly.
     */
    public static void initNoConfig(Application application, boolean isDebug, InitCallback callback) {
        initSdk(application, isDebug, true, true, true, false, callback);
    }

    /**
     * Non-debug variant of the three-argument initSdk.
     */
    public static void initSdk(Application application, InitCallback callback) {
        initSdk(application, false, callback);
    }

    private static void dealInitSdk(final Application context,
                                    final boolean isDebug, final boolean needConfig, final InitCallback initCallback) {
        // A null Application stops here without invoking the callback.
        if (context == null) {
            Log.e(TAG, "You cannot start a init on a null Application");
            return;
        }
        // Stored before the storage helpers are initialized, since the writes below depend on
        // them.
        sContext = context;
        //初始化数据存储
        SdkSpUtils.init(sContext);
        MmkvUtils.init(sContext);
        //初始化
        SdkSpUtils.putBoolean(ACacheConstants.Is_Debug, isDebug);
        // A new random session id is written on every initialization, so each start gets a
        // distinct value.
        SdkSpUtils.putString(SPConstants.DM_APP_SESSION_ID, UUID.randomUUID().toString());
        // The config code is reset to zero before any configuration fetch.
        SdkSpUtils.putInt(ACacheConstants.CONFIG_CODE, 0);
        //初始化计时埋点
        if (openConfigure) {
            TheoneConfigure.innerInit(sContext, autoPage, openCrashLog);
        }
        // Both id paths end in doNextStep with the found id or an empty string.
        if (isNewOaid()) {
            getNewOaid(context, needConfig, initCallback);
        } else {
            getOldOaid(context, needConfig, initCallback);
        }
    }

    private static void getNewOaid(Application application, final boolean needConfig, final InitCallback initCallback) {
        // DeviceHelper calls this listener either from its timeout timer or from its identifier
        // callback.
        DeviceHelper deviceHelper = new DeviceHelper(new OaidListener() {
            @Override
            public void onFinish(String id) {
                doNextStep(id, needConfig, initCallback);
            }
        });

        deviceHelper.getDeviceIds(application);
    }

    private static void getOldOaid(Application application, final boolean needConfig, final InitCallback initCallback) {
        // DeviceFactory applies its own five-second timeout and reports an empty string on
        // failure.
        DeviceFactory.initDeviceId(application, new OaidListener() {
            @Override
            public void onFinish(String id) {
                doNextStep(id, needConfig, initCallback);
            }
        });
    }

    private static void doNextStep(final String id, final boolean needConfig, final InitCallback initCallback) {
        // The Honor advertising id client is queried only when no id came back and the brand is
        // Honor, and it is queried on a separate thread.
        if (TextUtils.isEmpty(id) && isHonor()) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(sContext);
                        if (advertisingIdInfo != null) {
                            SdkLog.d("DeviceHelper", "getAdvertisingIdInfo id=" + advertisingIdInfo.id + ", isLimit=" + advertisingIdInfo.isLimit);
                            // The Honor id is saved only if no MIIT OAID is stored yet, so an
                            // earlier id is kept.
                            if (!MachineUtil.hasIdInSp(SPConstants.MIIT_OAID)) {
                                MachineUtil.saveIdToSpAndFile(SPConstants.MIIT_OAID, advertisingIdInfo.id);
                            }
                        }
                        // In this branch doInit runs on the background thread, so the InitCallback
                        // may fire off the main thread.
                        doInit(needConfig, initCallback);
                    } catch (Exception ignored) {
                    }
                }
            }.start();
        } else {
            doInit(needConfig, initCallback);
        }
    }

    private static boolean isNewOaid() {
        boolean newOaid = true;
        try {
            Class<MdidSdkHelper> mdidSdkHelperClass = MdidSdkHelper.class;
            // Only the field's presence matters; the newer identifier helper declares it, and
            // getDeclaredField throws NoSuchFieldException when it is absent.
            mdidSdkHelperClass.getDeclaredField("SDK_VERSION_CODE");
            newOaid = true;
            Log.e(TAG, "isNewOaid");
        } catch (NoSuchFieldException e) {
            newOaid = false;
            Log.e(TAG, "isOldOaid");
        }
        return newOaid;
    }

    private static boolean isHonor() {
        // Compared case-insensitively, so "Honor" and "honor" also match.
        return "HONOR".equalsIgnoreCase(Build.BRAND);
    }

    private static void doInit(final boolean needConfig, final InitCallback initCallback) {
        //X埋点LOAD方法
        if (openConfigure) {
            // Runs only when dealInitSdk initialized the configure module under the same flag.
            TheoneConfigure.load();
        }
        // With needConfig false the callback gets true at once; otherwise the result follows
        // ConfigFactory.
        if (needConfig) {
            ConfigFactory.getInstance().initConfig(new FactoryCallBack() {
                @Override
                public void onError() {
                    if (initCallback != null) {
                        initCallback.onFinish(false);//false失败
                    }
                }

                @Override
                public void onSuccess() {
                    if (initCallback != null) {
                        initCallback.onFinish(true);
                    }
                    // The operator start hook runs only after success and only when its class can
                    // be loaded.
                    if (isSupportOperator()) {
                        OperatorLogUtil.innerStartApp();
                    }
                }
            });
        } else {
            if (initCallback != null) {
                initCallback.onFinish(true);
            }
        }
    }

    /**
     * Detects the optional operator module by loading its class by name; a lookup exception gives
     * false.
     */
    public static boolean isSupportOperator() {
        try {
            Class.forName("com.common.operator.utils.OperatorLogUtil");
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Preloads with configuration enabled and debug off.
     */
    public static void preInitSdk(Application application, InitCallback initCallback) {
        preInitSdk(application, true, initCallback);
    }

    //预加载配置
    public static void preInitSdk(Application application, boolean needConfig, InitCallback initCallback) {
        // Forwards with debug off.
        preInitSdk(application, needConfig, initCallback, false);
    }

    /**
     * Unlike dealInitSdk, this writes no session id, starts no analytics module and performs no id
     * lookup.
     */
    public static void preInitSdk(final Application context, final boolean needConfig, final InitCallback initCallback, final boolean isDebug) {
        if (context == null) {
            Log.e(TAG, "You cannot start a init on a null Application");
            return;
        }
        sContext = context;
        //初始化数据存储
        SdkSpUtils.init(sContext);
        MmkvUtils.init(sContext);
        //初始化
        SdkSpUtils.putBoolean(ACacheConstants.Is_Debug, isDebug);
        SdkSpUtils.putInt(ACacheConstants.CONFIG_CODE, 0);
        //新版oaid加载安全库
        if (isNewOaid()) {
            // The native library is loaded only when the newer helper is present; a library that
            // can't load (an Error, not an Exception) is skipped.
            try {
                System.loadLibrary("msaoaidsec");
            } catch (Throwable ignored) {
            }
        }
        // The callback gets true at once when needConfig is false; otherwise it gets the
        // PreConfigFactory result.
        if (needConfig) {
            PreConfigFactory.getInstance().preData(new FactoryCallBack() {
                @Override
                public void onError() {
                    if (initCallback != null) {
                        initCallback.onFinish(false);//false失败
                    }
                }

                @Override
                public void onSuccess() {
                    if (initCallback != null) {
                        initCallback.onFinish(true);
                    }
                }
            });
        } else {
            if (initCallback != null) {
                initCallback.onFinish(true);
            }
        }
    }

    /**
     * Null until an init or preinit call has stored the Application.
     */
    public static Context getContext() {
        return sContext;
    }
}
