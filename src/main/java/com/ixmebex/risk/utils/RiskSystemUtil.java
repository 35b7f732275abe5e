/*
 * Collects device risk signals from system settings and the package manager: enabled accessibility
 * services, developer and adb flags, an HTTP proxy, and whether two third-party SDK classes can be
 * loaded. getAccessibilityList parses the enabled-services setting and builds one entry per
 * service through getAppInfo. Three callers then filter that list in different ways: against the
 * blacklist stored in SpUtils, against a comma-separated whitelist, or against the last stored
 * hash to detect a change. The stored values come from SpUtils, so before SpUtils.init the
 * blacklist reads as null. killAppProcess ends the app.
 */
package com.ixmebex.risk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Proxy;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.utils.encrypt.Md5Utils;
import com.ixmebex.risk.entity.AppInfoModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RiskSystemUtil {


    public static final String TAG = "RiskControl";

    /**
     * 获取黑名单无障碍列表中的 信息
     *
     * @param context 上下文对象
     * @return 获取到的 app 信息
     */
    public static AppInfoModel checkAccessibility(Context context) {
        // Returns the first enabled service whose package name exactly equals a blacklist entry,
        // in the order of the settings string. It returns null when no service is enabled or no
        // blacklist has been stored.
        List<String> blackList = SpUtils.getBlackList();
        List<AppInfoModel> list = getAccessibilityList(context);
        if (list == null || list.size() == 0 || blackList == null) {
            return null;
        }
        for (AppInfoModel bean : list) {
            if (blackList.contains(bean.getPackageName())) {
                return bean;
            }
        }
        return null;
    }

    /**
     * 检查是否已经开启开发者模式
     *
     * @param context 上下文对象
     * @return
     */
    public static boolean enableAdb(Context context) {
        // 判断 adb是否已经开启,还需要确定开发者模式是否开启
        int devEnabled = Settings.Secure.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 0 ? 0 : 1;
        // Both flags default to 0 when the setting is absent, and either one being nonzero makes
        // the result true.
        int adbEnabled = Settings.Secure.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0 ? 1 : 0;

        // 判断是否应用已经开启开发者模式
        return devEnabled == 1 || adbEnabled == 1;
    }

    /**
     * 判断无障碍 白名单是否存在
     *
     * @param whiteList 无障碍access
     * @return 判断值
     */
    public static List<String> getAccessWhiteList(String whiteList) {
        // "com.a,com.b" gives [com.a, com.b]. Entries are not trimmed, so "a, b" gives " b". A
        // null or empty string gives an empty list.
        if (!TextUtils.isEmpty(whiteList)) {
            return Arrays.asList(whiteList.split(","));
        }
        return new ArrayList<>();
    }

    /**
     * 检查当前无障碍列表
     *
     * @param context 上下文对象
     * @return
     */
    public static List<AppInfoModel> getAccessibilityList(Context context) {
        List<AppInfoModel> list = new ArrayList<>();
        try {
            // Without a default value, getInt throws when the setting does not exist. The catch
            // below then returns an empty list.
            int accessibilityEnabled = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
            TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');
            if (accessibilityEnabled == 1) {
                // The setting is a colon-separated list of component names such as
                // "com.x/com.x.MyService".
                String settingValue = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
                if (settingValue != null) {
                    colonSplitter.setString(settingValue);
                    while (colonSplitter.hasNext()) {
                        String componentName = colonSplitter.next();
                        if (TextUtils.isEmpty(componentName)) {
                            continue;
                        }

                        // Only the part before "/" is kept, so "com.x/com.x.MyService" gives
                        // "com.x". An entry with no slash, or one that starts with "/", is
                        // skipped. A package with two enabled services is added twice.
                        int packagePos = componentName.indexOf("/");
                        if (packagePos > 0) {
                            list.add(getAppInfo(componentName.substring(0, packagePos)));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Entries collected before the exception are still returned.
            LogUtils.e(TAG, "获取无障碍列表异常");
        }
        return list;
    }

    /**
     * 获取APP信息
     *
     * @param packageName 包名
     * @return
     */
    public static AppInfoModel getAppInfo(String packageName) {
        // The package name is always set. The app name and version fields stay unset if the
        // package lookup fails, because that exception is swallowed.
        AppInfoModel bean = new AppInfoModel();
        bean.setPackageName(packageName);
        PackageManager manager = TheoneSDKApplication.getContext().getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            bean.setAppName(info.applicationInfo.loadLabel(manager).toString());
            bean.setVersionCode("" + info.versionCode);
            bean.setVersionName(info.versionName);
        } catch (Exception e) {
        }
        return bean;
    }

    /**
     * 获取 不一样的无障碍 列表
     *
     * @param context
     * @return
     */
    public static List<AppInfoModel> getNewAccessibilityList(Context context) {
        // The list is returned only when its hash differs from the stored one, and the new hash is
        // saved first. A second call with the same services therefore returns null. An empty list
        // never changes the stored hash.
        List<AppInfoModel> list = getAccessibilityList(context);
        if (list != null && list.size() > 0) {
            String md5 = Md5Utils.md5(list);
            String storedMd5 = SpUtils.getAccessListMd5();
            if (TextUtils.isEmpty(storedMd5) || !storedMd5.equals(md5)) {
                SpUtils.putAccessListMd5(md5);
                return list;
            }
        }
        return null;
    }

    /**
     * 获取不在白名单列表的无障碍
     *
     * @param context
     * @param accessWL
     * @return
     */
    public static AppInfoModel getNotWhiteAccessibility(Context context, String accessWL) {
        List<AppInfoModel> list = getAccessibilityList(context);
        if (list == null || list.size() == 0) {
            return null;
        }
        List<String> whiteList = getAccessWhiteList(accessWL);
        // This is a substring match: the whitelist entry "com.x" also covers "com.xyz". With an
        // empty whitelist, the first enabled service is returned.
        for (AppInfoModel bean : list) {
            boolean whiteFlag = false;
            for (String white : whiteList) {
                if (bean.getPackageName().contains(white)) {
                    whiteFlag = true;
                    break;
                }
            }
            if (!whiteFlag) {
                return bean;
            }
        }
        return null;
    }

    /**
     * 判断是否支持阿里云风控sdk
     *
     * @return 判断值
     */
    public static boolean isSupportAli() {
        try {
            // Support is detected by loading the class by name. A missing class throws, and the
            // method returns false.
            Class.forName("net.security.device.api.SecurityDevice");
        } catch (Exception e) {
            LogUtils.e(TAG, "----> 未引入阿里arr");
            return false;
        }
        LogUtils.e(TAG, "----> 支持阿里风控");
        return true;
    }

    /**
     * 判断是否支持数盟sdk
     *
     * @return 判断值
     */
    public static boolean isSupportShuMeng() {
        try {
            // This uses the same class-loading check as isSupportAli, with a different class name.
            Class.forName("cn.shuzilm.core.Main");
        } catch (Exception e) {
            LogUtils.e(TAG, "----> 未引入数盟arr");
            return false;
        }
        LogUtils.e(TAG, "----> 支持数盟风控");
        return true;
    }

    /**
     * 判断是否开启wifi代理
     *
     * @param context 上下文
     * @return 判断值
     */
    public static boolean isWifiProxy(Context context) {
        final boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        String proxyAddress;
        int proxyPort;
        // On ICS and later, the proxy is read from the JVM properties http.proxyHost and
        // http.proxyPort. A missing port becomes -1.
        if (IS_ICS_OR_LATER) {
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        } else {
            proxyAddress = Proxy.getHost(context);
            proxyPort = Proxy.getPort(context);
        }
        LogUtils.i("代理信息", "proxyAddress :" + proxyAddress + "prot : " + proxyPort);
        // The result is true only when a host is set and the port is not -1. A host with no port
        // gives false.
        return !(TextUtils.isEmpty(proxyAddress) || proxyPort == -1);
    }

    /*** 杀掉程序 ***/
    public static void killAppProcess() {
        ActivityManager mActivityManager = (ActivityManager) TheoneSDKApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> mList = mActivityManager.getRunningAppProcesses();
        // Other listed processes are killed before the current one, because killing the current
        // process would stop this loop. System.exit then ends the process if killProcess has not
        // done so yet.
        for (ActivityManager.RunningAppProcessInfo runningProcessInfo : mList) {
            if (runningProcessInfo.pid != android.os.Process.myPid()) {
                android.os.Process.killProcess(runningProcessInfo.pid);
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

}
