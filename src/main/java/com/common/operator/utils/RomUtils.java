/*
 * Reports a vivo phone when either Build.MANUFACTURER or Build.BRAND equals "vivo", ignoring case.
 */
package com.common.operator.utils;

import android.os.Build;

/**
 * The phone maker's system.
 */
public class RomUtils {

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "vivo".equalsIgnoreCase(Build.BRAND);
    }
}
