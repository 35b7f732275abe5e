/*
 * Wraps android.util.Log behind one global switch, isShowDebugLog, which silences every method
 * here. LogD and the LogE variants prefix lines with the file, line and method of the code that
 * called them, found by getLogPosition. LogD and the two-argument LogE also split messages longer
 * than 3072 characters into several log lines. Log_json pretty-prints JSON text before sending it
 * through LogE.
 */
package com.common.operator.utils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogUtils {

    /**
     * Public and mutable; setting it false turns every method in this class into a no-op.
     */
    public static boolean isShowDebugLog = true; // 是否显示debug log, false则不显示
    private static final String LOG_POSITION_FORMAT = "[(%1$s:%2$d)#%3$s]";
    private static final int LOG_MAXLENGTH = 3 * 1024;// 限制日志长度

    /**
     * debug
     */
    public static void showDebugLog(String tag, String str) {
        if (isShowDebugLog) {
            android.util.Log.d(tag, str);
        }
    }

    /**
     * debug
     */
    public static void showLogD(String tag, String str) {
        // Logs at info level despite the D in its name.
        if (isShowDebugLog) {
            android.util.Log.i(tag, str);
        }
    }

    /**
     * debug
     */
    public static void showLogE(String tag, String str) {
        if (isShowDebugLog) {
            android.util.Log.e(tag, str);
        }
    }

    public static final String TAG = "OperatorSdk";

    /**
     * 打印Info
     */
    public static void LogD(String subTag, String message) {
        if (!isShowDebugLog) return;
        if (message.length() <= LOG_MAXLENGTH) {
            android.util.Log.d(subTag, getLogPosition() + " " + message);
        } else {
            // Example: a 7000-character message is logged as two 3072-character chunks at info
            // level with the position prefix, then the last 856 characters without a prefix.
            while (message.length() > LOG_MAXLENGTH) {
                String logContent = message.substring(0, LOG_MAXLENGTH);
                message = message.substring(LOG_MAXLENGTH);
                android.util.Log.i(subTag, getLogPosition() + " " + logContent);
            }
            android.util.Log.i(subTag, message);
        }
    }

    /**
     * 打印error
     */
    public static void LogE(String subTag, String message) {
        if (!isShowDebugLog) return;
        if (message.length() <= LOG_MAXLENGTH) {
            android.util.Log.e(subTag, getLogPosition() + " " + message);
        } else {
            while (message.length() > LOG_MAXLENGTH) {
                String logContent = message.substring(0, LOG_MAXLENGTH);
                message = message.substring(LOG_MAXLENGTH);
                android.util.Log.e(subTag, getLogPosition() + " " + logContent);
            }

            android.util.Log.e(subTag, message);
        }
    }

    private static final int JSON_INDENT = 4;

    /**
     * Text that starts with neither { nor [ leaves outContent empty, so only the position line is
     * logged. On a parse error the raw message is logged twice: once with the exception and once
     * by the final LogE.
     */
    public static void Log_json(String subTag, String message) {
        if (!isShowDebugLog) return;
        String outContent = "";
        try {
            if (message.startsWith("{")) {
                JSONObject jsonObnect = new JSONObject(message);
                outContent = jsonObnect.toString(JSON_INDENT);
            } else if (message.startsWith("[")) {
                JSONArray jsonObnect = new JSONArray(message);
                outContent = jsonObnect.toString(JSON_INDENT);
            }
        } catch (JSONException e) {
            outContent = getLogPosition() + "\n" + message;
            LogE(subTag, outContent, e);
        }
        LogE(subTag, getLogPosition() + "\n" + outContent);
    }

    /**
     * 打印exception
     */
    public static void LogE(String subTag, String message, Throwable ex) {
        if (!isShowDebugLog) return;
        android.util.Log.e(subTag, getLogPosition() + " " + message, ex);
    }

    /**
     * 获取打印日志的位置
     */
    private static String getLogPosition() {
        // Frame 0 is this method and frame 1 the logging method that called it, so frame 2 is the
        // code that asked for the log. Calling this through an extra helper shifts which frame is
        // reported.
        StackTraceElement[] elements = (new Throwable()).fillInStackTrace().getStackTrace();
        String position;
        if (elements != null && elements.length >= 3) {
            StackTraceElement element = elements[2];
            String functionName = element.getMethodName();
            int lineNumber = element.getLineNumber();
            position = String.format(LOG_POSITION_FORMAT, element.getFileName(), lineNumber, functionName);
        } else {
            position = "<unknown>";
        }
        return position;
    }
}
