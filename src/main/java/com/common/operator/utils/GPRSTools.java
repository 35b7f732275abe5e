/*
 * Reports whether Wi-Fi and mobile data are switched on and folds the two into one state code.
 * getNetworkState runs both checks with the application context and returns 2 when both are on, 1
 * for Wi-Fi only and 0 otherwise.
 */
package com.common.operator.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

public class GPRSTools {


    /**
     * 检测GPRS是否打开(反射ConnectivityManager的getMobileDataEnabled方法)
     *
     * @param context:上下文
     * @return 打开则返回true,否则false
     */
    public static boolean gprsIsOpenMethod(Context context) {
        // Stays false when the lookup or call throws, so a device without this method reads as
        // mobile data off.
        Boolean isOpen = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context//获取ConnectivityManager对象对应的类
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            Class<?> cmClass = cm.getClass();
            // 取得ConnectivityManager类中的对象Method
            Method method = cmClass.getMethod("getMobileDataEnabled");
            isOpen = (Boolean) method.invoke(cm);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isOpen;
    }

    /**
     * 检测Wi-Fi网络是否打开
     *
     * @param context:上下文
     * @return 打开为true, 关闭为false
     */
    public static boolean wifiIsOpenMethod(Context context) {
        // 获得系统Wi-Fi管理器
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // A missing Wi-Fi service counts as Wi-Fi off.
        if (wifiManager != null) {
            return wifiManager.isWifiEnabled();
        } else {
            return false;
        }
    }

    /***
     * 返回当前网络状态
     *
     * @return 返回网络状态
     */
    public static int getNetworkState(Context context) {
        boolean wifiState_i = wifiIsOpenMethod(context.getApplicationContext());
        boolean gprsState_i = gprsIsOpenMethod(context.getApplicationContext());

        int netWorkState_i = 0;

        // Mobile data alone has no code of its own: Wi-Fi off with data on still yields 0.
        if (wifiState_i && gprsState_i) {//wifi和gprs都打开
            netWorkState_i = 2;
        } else if (wifiState_i) {//只有wifi打开
            netWorkState_i = 1;
        } else {//wifi关闭
            netWorkState_i = 0;
        }

        return netWorkState_i;
    }

}
