/*
 * Static Android log helpers, all silenced when the shared flag isShowDebugLog is false. LogD and
 * LogE prefix messages with the calling file, line and method, found by reading the current stack
 * trace. Messages longer than 3072 characters are split into chunks of that size before logging.
 * Log_json pretty-prints a JSON object or array with a four-space indent, then logs it at error
 * level.
 */
package com.telrelia.aliauth.log;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogTool {
    private static final int LOG_MAXLENGTH = 3072;
    private static final int JSON_INDENT = 4;
    private static final String LOG_POSITION_FORMAT = "[(%1$s:%2$d)#%3$s]";
    public static final String TAG = "AliAuthManager";
    /**
     * Public and mutable, so any caller can switch every helper here on or off at runtime.
     */
    public static boolean isShowDebugLog = true;

    public static void showDebugLog(String Debugtag, String Debugmsg) {
        if (isShowDebugLog) {
            Log.i(Debugtag, Debugmsg);
        }
    }

    public static void showLogD(String Debugmsgtag, String msg) {
        if (isShowDebugLog) {
            Log.i(Debugmsgtag, msg);
        }
    }

    public static void showLogE(String Debugmsgtag, String msg) {
        if (isShowDebugLog) {
            Log.e(Debugmsgtag, msg);
        }
    }

    public static void LogD(String Debugmsgtag, String msg) {
        if (!isShowDebugLog) return;
        // The length test assumes msg is non-null; a null msg throws before anything is logged.
        if (msg.length() <= LOG_MAXLENGTH) {
            Log.d(Debugmsgtag, getLogPosition() + " " + msg);
        } else {
            // Example: a 7000-character message logs chunks of 3072 and 3072 at info level with
            // the position prefix, then the remaining 856 characters without it.
            while (msg.length() > LOG_MAXLENGTH) {
                String logContent = msg.substring(0, LOG_MAXLENGTH);
                msg = msg.substring(LOG_MAXLENGTH);
                Log.i(Debugmsgtag, getLogPosition() + " " + logContent);
            }
            Log.i(Debugmsgtag, msg);
        }
    }


    public static void LogE(String Debugmsgtag, String msg) {
        if (!isShowDebugLog) return;
        if (msg.length() <= LOG_MAXLENGTH) {
            Log.e(Debugmsgtag, getLogPosition() + " " + msg);
        } else {
            while (msg.length() > LOG_MAXLENGTH) {
                String logContent = msg.substring(0, LOG_MAXLENGTH);
                msg = msg.substring(LOG_MAXLENGTH);
                Log.e(Debugmsgtag, getLogPosition() + " " + logContent);
            }
            Log.e(Debugmsgtag, msg);
        }
    }

    public static void Log_json(String tagString, String json) {
        if (!isShowDebugLog) return;
        String msg = "";
        try {
            // Input that starts with neither brace nor bracket leaves msg empty, so only the
            // position is logged.
            if (json.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(json);
                msg = jsonObject.toString(JSON_INDENT);
            } else if (json.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(json);
                msg = jsonArray.toString(JSON_INDENT);
            }
        } catch (JSONException e) {
            // After a parse failure msg already holds the positioned raw text, so the final log
            // call below prints that text a second time.
            msg = getLogPosition() + "\n" + json;
            LogE(tagString, msg, e);
        }
        LogE(tagString, getLogPosition() + "\n" + msg);
    }

    public static void LogE(String Debugmsgtag, String msg, Throwable t) {
        if (isShowDebugLog) {
            Log.e(Debugmsgtag, getLogPosition() + " " + msg, t);
        }
    }


    private static String getLogPosition() {
        // Index 0 is this method and index 1 is the LogTool method that called it. Index 2 is
        // therefore the code that called that logging method.
        StackTraceElement[] stacks = new Throwable().fillInStackTrace().getStackTrace();
        String log_position = "";
        if (stacks != null && stacks.length >= 3) {
            //throwType 0: 此对象所属类    1：调用此方法的类  2：调用日志的类
            String methodName = stacks[2].getMethodName();
            int line = stacks[2].getLineNumber();
            String fileName = stacks[2].getFileName();
            log_position = String.format(LOG_POSITION_FORMAT, fileName, line, methodName);
        } else {
            log_position = "<unknown>";
        }
        return log_position;
    }
}
