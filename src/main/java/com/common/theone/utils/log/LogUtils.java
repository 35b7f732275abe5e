/*
 * Writes debug and info logs only while the Is_Debug flag in SdkSpUtils is true.
 */
package com.common.theone.utils.log;

import android.util.Log;

import com.common.theone.constants.ACacheConstants;
import com.common.theone.utils.data.SdkSpUtils;

/**
 * Logs only when the SDK was initialised with isDebug.
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        // The flag is read on each call, and before SdkSpUtils.init it reads false. String.valueOf
        // logs a null message as "null".
        if (SdkSpUtils.getBoolean(ACacheConstants.Is_Debug)) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (SdkSpUtils.getBoolean(ACacheConstants.Is_Debug)) Log.i(tag, String.valueOf(msg));
    }
}
