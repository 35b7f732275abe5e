/*
 * Wraps android.util.Log behind the global isShowDebugLog switch, which silences every logging
 * method when false. LogD splits long messages into 3072-character pieces. Log_json pretty-prints
 * JSON text and then hands it to LogD. getLogPosition builds a "[(File:line)#method]" prefix from
 * the stack frame of the code that called the logger.
 */
package com.component.sdk.utils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @name LogUtils
 * @function 日志打印工具类
 */
public class LogUtils {
    public static final String TAG = "ComponentSDK";
    // 是否打印 Debug 日志
    public static boolean isShowDebugLog = true;
    // 日志长度
    private static final int LOG_MAXLENGTH = 3072;
    // 日志 Json 每级缩进空格数量，仅在 json 解析成功时使用
    private static final int JSON_INDENT = 4;
    // 日志定位类信息的格式
    private static final String LOG_POSITION_FORMAT = "[(%1$s:%2$d)#%3$s]";

    // info 等级日志，超长时分段打印
    public static void LogD(final String tag, String msg) {
        if (!isShowDebugLog) return;
        // For example, a 7000-character message prints two 3072-character chunks with a position
        // prefix, then the 856-character rest without one; a message of 3072 characters or fewer
        // gets the prefix instead.
        if (msg.length() <= LOG_MAXLENGTH) {
            msg = getLogPosition() + " " + msg;
        } else {
            while (msg.length() > LOG_MAXLENGTH) {
                String logContent = msg.substring(0, LOG_MAXLENGTH);
                msg = msg.substring(LOG_MAXLENGTH);
                Log.i(tag, getLogPosition() + " " + logContent);
            }
        }
        Log.i(tag, msg);
    }
    // error 等级日志
    public static void LogE(final String tag, String msg) {
        if (!isShowDebugLog) return;
        Log.e(tag, msg);
    }
    // error 等级日志，附带异常信息
    public static void LogE(final String tag, String msg, Throwable tr) {
        if (isShowDebugLog) Log.e(tag, getLogPosition() + " " + msg, tr);
    }
    // info 等级日志，仅供显示格式化好的 json
    public static void Log_json(final String tag, String json) {
        if (!isShowDebugLog) return;
        String msg;
        try {
            msg = "";
            // Text that starts with neither { nor [ leaves msg empty, so only the position prefix
            // is logged.
            if (json.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(json);
                msg = jsonObject.toString(JSON_INDENT);
            } else if (json.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(json);
                msg = jsonArray.toString(JSON_INDENT);
            }
        } catch (Exception e) {
            // On malformed JSON the raw text is logged at error level with the exception, then
            // logged again at info level through LogD.
            msg = getLogPosition() + "\n" + json;
            LogE(tag, msg, e);
        }
        LogD(tag, getLogPosition() +
                "\n" + msg);
    }
    /**
     * @name getLogPosition
     * @function 获取日志定位信息
     */
    private static String getLogPosition() {
        //由于这里的StackTraceElement[] ste是从下往上走的动态堆栈，所以这个地方要取得“调用此函数的前一级函数”的堆栈信息
        StackTraceElement[] stackTraces = new Throwable().fillInStackTrace().getStackTrace();
        // Index 0 is this method and index 1 the logging method, so index 2 is the code that
        // called the logger; a shorter stack yields "<unknown>".
        if (stackTraces == null || stackTraces.length < 3) return "<unknown>";
        String methodName = stackTraces[2].getMethodName();
        int lineNumber = stackTraces[2].getLineNumber();//获取行数
        return String.format(LOG_POSITION_FORMAT, stackTraces[2].getFileName(),lineNumber,methodName);
    }

    /**
     * 打印info级别日志
     * @param tag       日志标签
     * @param message   日志内容
     */
    public static void showLogD(String tag, String message) {
        if (!isShowDebugLog) return;
        Log.i(tag, message);
    }

    /**
     * 打印错误信息
     * @param tag       日志标签
     * @param message   日志内容
     */
    public static void showLogE(String tag, String message) {
        if (!isShowDebugLog) return;
        Log.e(tag, message);
    }
}
