/*
 * Maps the device configuration's mobile country and network codes to one of three Operator codes.
 * It also checks whether the WoOpenSdk class can be loaded in this app.
 */
package com.common.operator.utils;

import android.content.Context;

import com.common.operator.entity.Operator;

public class OperatorUtils {

    /**
     * 返回运营商
     */
    public static String getOperator(Context context) {
        // Combines the two codes into one number: mcc 460 with mnc 1 gives 46001, which falls in
        // the Unicom case. Any unlisted value, including 0 when the configuration holds no codes,
        // returns "".
        int mccMnc = context.getResources().getConfiguration().mcc * 100
                + context.getResources().getConfiguration().mnc;
        String operator = "";
        switch (mccMnc) {
            case 46000:
            case 46002:
            case 46004:
            case 46007:
            case 46008:
                operator = Operator.Mobile.code;
                break;
            case 46001:
            case 46009:
            case 46006:
                operator = Operator.Unicom.code;
                break;
            case 46003:
            case 46005:
            case 46011:
                operator = Operator.Telecom.code;
                break;
            default:
                break;
        }
        return operator;
    }

    public static boolean isSupportWo() {

        try {
            // Only tests that the class can be loaded; both outcomes are logged at error level
            // under the shared tag.
            Class.forName("com.womusic.network.WoOpenSdk");
        } catch (Exception e) {
            LogUtils.showLogE(LogUtils.TAG, "isSupportWo----> 不支持联通业务");
            return false;
        }
        LogUtils.showLogE(LogUtils.TAG, "isSupportWo----> 联通业务");
        return true;
    }
}
