package com.component.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * Gold in yuan: gold divided by the exchange rate (gold per yuan), two decimals, rounded down
     * so the shown amount never exceeds what the gold is worth. A rate of 0 or less gives "0.00".
     */
    public static String getGoldValue(int gold, int exchangeRate) {
        if (exchangeRate <= 0) {
            return "0.00";
        }
        return new BigDecimal(gold).divide(new BigDecimal(exchangeRate), 2, RoundingMode.DOWN).toPlainString();
    }

    /**
     * Package names of the apps installed on the device.
     */
    public static List<String> getPackageNameList(Context context) {
        List<String> names = new ArrayList<>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            names.add(info.packageName);
        }
        return names;
    }

    /**
     * Starts the app's launcher screen; false when the app isn't installed or has none.
     */
    public static boolean openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
