/*
 * Writes debug, error and info messages to the Android log, but only when SpUtils.isDebug()
 * reports the stored debug flag as on. That flag reads as off until SpUtils.init has run. Long
 * messages are split into pieces so that each piece plus the tag fits in 2001 characters. The four
 * methods repeat the same loop and differ only in the Log call they make.
 */
package com.ixmebex.risk.utils;

import android.util.Log;

public class LogUtils {
    public static final String TAG = "RiskControl";

    /*** 自定义log输出 ***/
    public static void d(String etag, String emsg) {
        if (!SpUtils.isDebug()) return;
        int isize = 2001;
        // The chunk size is 2001 minus the tag length. With TAG "RiskControl" (11 chars) a chunk
        // is 1990 chars, so a 5000-char message is written as 1990, 1990 and then 1020 chars. An
        // empty message skips the loop and is written once.
        int istart = isize - etag.length();
        int msgLength = emsg.length();
        String subM;
        while (msgLength > istart) {
            subM = emsg.substring(0, istart);
            Log.d(etag, subM);
            emsg = emsg.substring(istart);
            msgLength = emsg.length();
        }
        Log.d(etag, emsg);
    }

    /*** 自定义log输出 ***/
    public static void e(String etag, String emsg) {
        if (!SpUtils.isDebug()) return;
        int isize = 2001;
        int istart = isize - etag.length();
        int msgLength = emsg.length();
        String subM;
        while (msgLength > istart) {
            subM = emsg.substring(0, istart);
            Log.e(etag, subM);
            emsg = emsg.substring(istart);
            msgLength = emsg.length();
        }
        Log.e(etag, emsg);
    }

    /*** 自定义log输出 ***/
    public static void e(String etag, String emsg, Throwable e) {
        if (!SpUtils.isDebug()) return;
        int isize = 2001;
        int istart = isize - etag.length();
        int msgLength = emsg.length();
        String subM;
        while (msgLength > istart) {
            subM = emsg.substring(0, istart);
            // The throwable is passed with every chunk, so its stack trace is printed once per
            // piece.
            Log.e(etag, subM, e);
            emsg = emsg.substring(istart);
            msgLength = emsg.length();
        }
        Log.e(etag, emsg, e);
    }

    /*** 自定义log输出 ***/
    public static void i(String etag, String emsg) {
        if (!SpUtils.isDebug()) return;
        int isize = 2001;
        int istart = isize - etag.length();
        int msgLength = emsg.length();
        String subM;
        while (msgLength > istart) {
            subM = emsg.substring(0, istart);
            Log.i(etag, subM);
            emsg = emsg.substring(istart);
            msgLength = emsg.length();
        }
        Log.i(etag, emsg);
    }

}
