/*
 * Wraps android.util.Log for the file module, and every method does nothing while the static
 * isShowDebugLog flag is false. LogD and LogE split messages longer than 3072 characters into
 * consecutive chunks. Most lines are prefixed with the caller's file, line and method, found by
 * walking the stack in getLogPosition. Log_json pretty-prints a JSON object or array with
 * four-space indentation, then logs it at error level.
 */
package com.common.file.utils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogUtils {

    public final static String TAG = "FileManager";
    /**
     * Public and mutable, so any caller can switch all logging here on or off at once.
     */
    public static boolean isShowDebugLog = true;

    private final static String LOG_POSITION_FORMAT = "[(%1$s:%2$d)#%3$s]";
    private final static int LOG_MAXLENGTH = 3072;//日志输出的最大长度
    private final static int JSON_INDENT = 4;//json打印格式

    /**
     * 打印debug开发日志
     *
     * @param tag
     * @param message
     */
    public static void showDebugLog(String tag, String message) {
        if (isShowDebugLog)
            Log.d(tag, message);
    }

    /**
     * Writes at info level and adds no position prefix.
     */
    public static void showLogD(String TAG, String buildCustomInfo) {
        if(isShowDebugLog){
            Log.i(TAG,buildCustomInfo);
        }
    }

    public static void showLogE(String TAG, String buildCustomInfo) {
        if(isShowDebugLog){
            Log.e(TAG,buildCustomInfo);
        }
    }

    /**
     * 输出debug日志
     *
     * @param message 打印日志
     */
    public static void LogD(String TAG, String message) {
        if (!isShowDebugLog) {
            return;
        }
        if (message.length() <= LOG_MAXLENGTH) {
            Log.d(TAG, getLogPosition() + " " + message);
        } else {
            // Worked example: a 7000-character message logs two 3072-character chunks with
            // prefixes, then the 856-character remainder at info level with no prefix.
            while (message.length() > LOG_MAXLENGTH) {
                String logContent = message.substring(0, LOG_MAXLENGTH);
                message = message.substring(LOG_MAXLENGTH);
                Log.i(TAG, getLogPosition() + " " + logContent);
            }
            Log.i(TAG, message);
        }
    }

    /**
     * 输出error日志
     *
     * @param message 打印日志
     */
    public static void LogE(String TAG, String message) {
        if (!isShowDebugLog) {
            return;
        }
        if (message.length() <= LOG_MAXLENGTH) {
            message = getLogPosition() + " " + message;
        } else {
            while (message.length() > LOG_MAXLENGTH) {
                String logContent = message.substring(0, LOG_MAXLENGTH);
                message = message.substring(LOG_MAXLENGTH);
                Log.e(TAG, getLogPosition() + " " + logContent);
            }
        }
        Log.e(TAG, message);
    }

    /**
     * 输出error日志，带异常信息
     *
     * @param message 打印日志
     * @param e       异常
     */
    public static void LogE(String TAG, String message, Throwable e) {
        if (isShowDebugLog) {
            Log.e(TAG, getLogPosition() + " " + message, e);
        }
    }

    /**
     * 打印json串
     *
     * @param jsonStr json串
     */
    public static void Log_json(String TAG, String jsonStr) {
        if (!isShowDebugLog) {
            return;
        }
        String msgJson = "";
        try {
            // Text starting with neither a brace nor a bracket leaves msgJson empty, so only the
            // position is logged.
            if (jsonStr.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(jsonStr);
                msgJson = jsonObject.toString(JSON_INDENT);
            } else if (jsonStr.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(jsonStr);
                msgJson = jsonArray.toString(JSON_INDENT);
            }
        } catch (JSONException e) {
            // On a parse failure the raw text takes the place of the formatted one, so the final
            // LogE below logs it unformatted too.
            msgJson = getLogPosition() + "\n" + jsonStr;
            LogE(TAG, msgJson, e);
        }
        LogE(TAG, getLogPosition() + "\n" + msgJson);
    }

    /**
     * 获取所需log输出的调用者所在文件与方法
     */
    private static String getLogPosition() {
        // Index 0 is this method and index 1 the LogUtils method that called it, so index 2 is the
        // code that called into LogUtils; when LogE is reached from Log_json, that caller is
        // Log_json itself.
        StackTraceElement[] trace = new Throwable().fillInStackTrace().getStackTrace();
        String callingClass = "<unknown>";
        if (trace != null && trace.length >= 3) {
            String methodName = trace[2].getMethodName();
            int lineNumber = trace[2].getLineNumber();
            callingClass = String.format(LOG_POSITION_FORMAT,
                    trace[2].getFileName(),
                    lineNumber,
                    methodName);
        }
        return callingClass;
    }
}
