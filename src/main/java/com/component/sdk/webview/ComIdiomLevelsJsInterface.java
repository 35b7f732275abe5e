/*
 * Relays four idiom-level page requests (music pause, music play, a prize dialog and a
 * wrong-answer dialog) to one listener on the main thread. Each method logs its strings, then
 * posts a runnable on a main-looper Handler that forwards them unchanged, so calls reach the
 * listener in the order they were posted. The music methods mirror ComGuessWordsInterface but
 * target a different listener type.
 */
package com.component.sdk.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.component.sdk.utils.LogUtils;

public class ComIdiomLevelsJsInterface {


    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Set once by the constructor; when null, calls are logged and then dropped.
     */
    private OnUserIdiomLevelsListener mOnUserListener;

    public ComIdiomLevelsJsInterface(OnUserIdiomLevelsListener onUserListener) {
        this.mOnUserListener = onUserListener;
    }

    @JavascriptInterface
    public void bgMusicPause(String bgMusicPauseFn) {

        LogUtils.LogE("ComponentSDK", "bgMusicPauseFn: " + bgMusicPauseFn);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUserListener != null) {
                    mOnUserListener.bgMusicPause(bgMusicPauseFn);
                }
            }
        });
    }

    @JavascriptInterface
    public void bgMusicPlay(String bgMusicPlayFn) {

        LogUtils.LogE("ComponentSDK", "bgMusicPlayFn --->" + bgMusicPlayFn);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUserListener != null) {
                    mOnUserListener.bgMusicPlay(bgMusicPlayFn);
                }
            }
        });
    }


    @JavascriptInterface
    public void prizeIdiomDialog(String data, String doubleFn, String receiveFn) {
        // The log text says prizeOpenDialog, so search for that string, not prizeIdiomDialog, when
        // tracing this call in logs.
        LogUtils.LogE("ComponentSDK", "ComIdiomLevelsJsInterface prizeOpenDialog--->" + " data: " + data
                + " doubleFn: " + doubleFn
                + " receiveFn: " + receiveFn
        );

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUserListener != null) {
                    mOnUserListener.prizeIdiomDialog(data, doubleFn, receiveFn);
                }
            }
        });
    }

    /**
     * optionsTipFn and giveUpDialogFn are passed through as the second and third listener
     * arguments; no choice between them is made here.
     */
    @JavascriptInterface
    public void wrongAnswerDialog(String data, String optionsTipFn, String giveUpDialogFn) {

        LogUtils.LogE("ComponentSDK", "ComIdiomLevelsJsInterface wrongAnswerDialog--->" + " data: " + data
                + " optionsTipFn: " + optionsTipFn
                + " giveUpDialogFn: " + giveUpDialogFn
        );

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUserListener != null) {
                    mOnUserListener.wrongAnswerDialog(data, optionsTipFn, giveUpDialogFn);
                }
            }
        });
    }

}
