/*
 * Wraps android.util.Log behind the static isShowDebugLog switch, so every method here logs
 * nothing when it is false. The LogD, LogE and Log_json methods prefix each entry with the
 * caller's file, line and method. They find the caller by reading the current stack in
 * getLogPosition. LogD and LogE split long messages into 3072-character chunks, and Log_json
 * pretty-prints JSON text before passing it to LogE.
 */
package com.telrelia.withdraw.log;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Log输出
 */

public class LogTool {

    public static final String TAG = "WithDrawSDK";

    /**
     * 是否显示Debug日志 <BR>
     * 默认会显示
     */
    public static boolean isShowDebugLog = true;

    /**
     * Logs at info level with no caller position; showLogD does the same.
     */
    public static void showDebugLog(String tag, String msg) {
        if (isShowDebugLog) {
            Log.i(tag, msg);
        }
    }

    /**
     * 工作时记录错误信息类型为I的日志文件<BR>
     *
     * @param TAG 类名(可以通过TAG.class.getSimpleName()获得到)
     * @param msg 记录的信息
     */
    public static void showLogD(String TAG, String msg) {
        if (isShowDebugLog) {
            Log.i(TAG, msg);
        }
    }

    /**
     * 工作时记录错误信息类型为E的日志文件<BR>
     *
     * @param TAG 类名(可以通过TAG.class.getSimpleName()获得到)
     * @param msg 输出的信息
     */
    public static void showLogE(String TAG, String msg) {
        if (isShowDebugLog) {
            Log.e(TAG, msg);
        }
    }

    /**
     * 日志最大值
     */
    private static final int LOG_MAXLENGTH = 3 * 1024;

    /**
     * JSON格式化缩进
     */
    private static final int JSON_INDENT = 4;

    /**
     * 记录DEBUG日志
     *
     * @param tag
     * @param msg
     */
    public static void LogD(String tag, String msg) {
        if (!isShowDebugLog) {
            return;
        }

        // 如果字符串小于最大值则直接输出
        if (msg.length() <= LOG_MAXLENGTH) {
            // Messages of up to 3072 characters are logged in one entry at debug level.
            Log.d(tag, getLogPosition() + " " + msg);
        } else {
            // 输出信息过大，进行分割
            while (msg.length() > LOG_MAXLENGTH) {
                // Each pass logs the first 3072 characters and keeps the rest. A 7000-character
                // message gives two 3072-character chunks at info level, then an 856-character
                // remainder, which is logged after the loop without the position prefix.
                String temp = msg.substring(0, LOG_MAXLENGTH);
                msg = msg.substring(LOG_MAXLENGTH);
                Log.i(tag, getLogPosition() + " " + temp);
            }
            Log.i(tag, msg);
        }
    }

    /**
     * 记录ERROR日志
     *
     * @param tag 类名(可以通过TAG.class.getSimpleName()获得到)
     * @param msg
     */
    public static void LogE(String tag, String msg) {
        if (!isShowDebugLog) {
            return;
        }
        // 如果字符串小于最大值则直接输出
        if (msg.length() <= LOG_MAXLENGTH) {
            Log.e(tag, getLogPosition() + " " + msg);
        } else {
            // 输出信息过大，进行分割
            while (msg.length() > LOG_MAXLENGTH) {
                // Splits the same way as LogD, but every chunk is logged at error level.
                String temp = msg.substring(0, LOG_MAXLENGTH);
                msg = msg.substring(LOG_MAXLENGTH);
                Log.e(tag, getLogPosition() + " " + temp);
            }
            Log.e(tag, msg);
        }
    }

    /**
     * 记录ERROR日志-可格式化的Json，一般为String字符串
     *
     * @param tag
     * @param msg
     */
    public static void Log_json(String tag, String msg) {
        if (!isShowDebugLog) {
            return;
        }
        // Stays empty when the text starts with neither "{" nor "[", so only the caller position
        // is logged.
        String message = "";
        try {
            if (msg.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(msg);
                // Re-serialises the parsed object with a four-space indent, one key per line.
                message = jsonObject.toString(JSON_INDENT);
            } else if (msg.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(msg);
                message = jsonArray.toString(JSON_INDENT);
            }
        } catch (JSONException e) {
            // On a parse failure, the raw text is logged with the exception, and the text is then
            // logged a second time by the LogE call below.
            message = getLogPosition() + "\n" + msg;
            LogE(tag, message, e);
        }
        message = getLogPosition() + "\n" + message;
        LogE(tag, message);
    }

    /**
     * 记录异常日志
     *
     * @param tag
     * @param msg
     * @param tr
     */
    public static void LogE(String tag, String msg, Throwable tr) {
        if (isShowDebugLog) {
            // The throwable is handed to Log.e, which appends its stack trace to the entry.
            Log.e(tag, getLogPosition() + " " + msg, tr);
        }
    }

    /**
     * 获取记录日志位置
     *
     * @return
     */
    private static String getLogPosition() {
        // 方法拿到线程栈
        StackTraceElement[] stackTrace = new Throwable().fillInStackTrace().getStackTrace();
        // StackTrace[2]:返回调用getLogPosition方法的方法名等信息
        // getClassName():获取类名，包括包等信息
        // getMethodName():获取方法名
        // getFileName():唯一获取文件名的。
        // getLineNumber():获取的是调用此方法所在行号
        String position = "<unknown>";
        if (stackTrace != null && stackTrace.length >= 3) {
            String method = stackTrace[2].getMethodName();// 获得方法名
            int line = stackTrace[2].getLineNumber();// 调用行
            // 参数格式的形式：[(PackingText.java:178)#pack]
            position = String.format(LOG_POSITION_FORMAT, stackTrace[2].getFileName(), line, method);
        }
        return position;
    }

    /**
     * 日志格式化信息 <BR>
     * [(LogDemo.java:157)#main]:<BR>
     * InfoLog <BR>
     */
    private static final String LOG_POSITION_FORMAT = "[(%1$s:%2$d)#%3$s]";

}
