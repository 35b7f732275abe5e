/*
 * Bridges a set of page-callable actions (answers, reward and prize dialogs, login, navigation,
 * withdrawal) to one listener. Each method logs its arguments on the calling thread. It then posts
 * a runnable to a main-looper Handler, which forwards the same strings to the listener unchanged
 * and in declared order. Because every call goes through the same Handler, forwarded calls reach
 * the listener in the order they were posted. No state is kept beyond the Handler and the listener
 * reference.
 */
package com.component.sdk.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.component.sdk.utils.LogUtils;

public class ComCptInterface {

    /**
     * Bound to the main looper at construction, so runnables run on the UI thread whichever thread
     * builds this object.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Set only by the constructor and may be null; in that case each call is still logged, but the
     * posted runnable does nothing.
     */
    private OnUserCptListener mOnUserListener;

    public ComCptInterface(OnUserCptListener onUserCptListener) {
        this.mOnUserListener = onUserCptListener;
    }

    @JavascriptInterface
    public void answerWrong(String data, String closeDialogCallBack, String showVideoCallBack) {
        LogUtils.LogE("ComponentSDK", "answerWrong--->" + " data: " + data
                + " closeDialogCallBack: " + closeDialogCallBack
                + " showVideoCallBack: " + showVideoCallBack
        );

        // Argument order differs between methods. Here closeDialogCallBack comes before
        // showVideoCallBack, while goldDialog and rewardDialog take them the other way round; the
        // listener receives each method's own order.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUserListener != null) {
                    mOnUserListener.answerWrong(data, closeDialogCallBack, showVideoCallBack);
                }
            }
        });
    }

    @JavascriptInterface
    public void bindWeChatData(String data) {
        LogUtils.LogE("ComponentSDK", "bindWeChatData--->" + ": " + data
        );
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUserListener != null) {
                    mOnUserListener.bindWeChatData(data);
                }
            }
        });
    }

    /**
     * Takes no arguments, so the listener is told only that the page asked for a withdrawal.
     */
    @JavascriptInterface
    public void cashWithdraw() {
        LogUtils.LogE("ComponentSDK", "cashWithdraw--->"
        );
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUserListener != null) {
                    mOnUserListener.cashWithdraw();
                }
            }
        });
    }

    @JavascriptInterface
    public void goldDialog(String data, String showVideoCallBack, String closeDialogCallBack) {
        LogUtils.LogE("ComponentSDK", "goldDialog--->" + " data: " + data
                + " showVideoCallBack:" + showVideoCallBack
                + " closeDialogCallBack: " + closeDialogCallBack
        );

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUserListener != null) {
                    mOnUserListener.goldDialog(data, showVideoCallBack, closeDialogCallBack);
                }
            }
        });
    }

    /**
     * isVisible stays a string and is not converted to a boolean here, so the listener decides how
     * to read it.
     */
    @JavascriptInterface
    public void isShowBack(String isVisible) {
        LogUtils.LogE("ComponentSDK", "isShowBack---->"
                + "isVisible:" + isVisible
        );

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUserListener != null) {
                    mOnUserListener.isShowBack(isVisible);
                }
            }
        });
    }

    @JavascriptInterface
    public void jumpCouponUrl(String url) {
        LogUtils.LogE("ComponentSDK", "jumpCouponUrl--->" + " url: " + url
        );

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUserListener != null) {
                    mOnUserListener.jumpCouponUrl(url);
                }
            }
        });
    }

    @JavascriptInterface
    public void jumpWebView(String url, String params) {
        // Logs through showLogE rather than LogE and labels params as code, so search the log for
        // that text when tracing this call.
        LogUtils.showLogE("ComponentSDK", "jumpWebView ComCptInterface --->" + " url: " + url + " code: " + params);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUserListener != null) {
                    mOnUserListener.jumpWebView(url, params);
                }
            }
        });
    }

    /**
     * Only the callback name is passed on; no login state is kept here.
     */
    @JavascriptInterface
    public void login(String callbackName) {
        LogUtils.LogE("ComponentSDK", "login--->" + " callbackName: " + callbackName
        );

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUserListener != null) {
                    mOnUserListener.login(callbackName);
                }
            }
        });
    }

    /**
     * fn1 and fn2 are forwarded as the second and third listener arguments; their meaning is left
     * to the listener.
     */
    @JavascriptInterface
    public void prizeDialog(String data, String fn1, String fn2) {
        LogUtils.LogE("ComponentSDK", "prizeDialog--->" + " data: " + data
                + " fn1:" + fn1
                + " fn2: " + fn2
        );

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUserListener != null) {
                    mOnUserListener.prizeDialog(data, fn1, fn2);
                }
            }
        });
    }


    /**
     * Shares its name with the method in ComBigRichManInterface but is routed to
     * OnUserCptListener, so which listener runs depends on which bridge object the page was given.
     */
    @JavascriptInterface
    public void prizeIdiomDialog(String data, String fn, String fn2) {
        LogUtils.LogE("ComponentSDK", "prizeIdiomDialog--->" + " data: " + data
                + " fn1:" + fn
                + " fn2: " + fn2
        );

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUserListener != null) {
                    mOnUserListener.prizeIdiomDialog(data, fn, fn2);
                }
            }
        });
    }

    /**
     * Same shape as prizeIdiomDialog, but calls the listener's prizeOpenDialog.
     */
    @JavascriptInterface
    public void prizeOpenDialog(String data, String fn, String fn2) {
        LogUtils.LogE("ComponentSDK", "prizeOpenDialog--->" + " data: " + data
                + " fn1:" + fn
                + " fn2: " + fn2
        );

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUserListener != null) {
                    mOnUserListener.prizeOpenDialog(data, fn, fn2);
                }
            }
        });
    }

    /**
     * Uses the same close-then-video argument order as answerWrong.
     */
    @JavascriptInterface
    public void receiveGold(String data, String closeDialogCallBack, String showVideoCallBack) {
        LogUtils.LogE("ComponentSDK", "receiveGold--->" + " data: " + data
                + " closeDialogCallBack: " + closeDialogCallBack
                + " showVideoCallBack: " + showVideoCallBack
        );

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUserListener != null) {
                    mOnUserListener.receiveGold(data, closeDialogCallBack, showVideoCallBack);
                }
            }
        });
    }

    /**
     * The bridge chooses between the two rewardDialog overloads by the number of arguments the
     * page passes: three lands here, four lands in the next method. The log tags 111 and 222 show
     * which one ran.
     */
    @JavascriptInterface
    public void rewardDialog(String data, String showVideoCallBack, String closeDialogCallBack) {
        LogUtils.LogE("ComponentSDK", "rewardDialog111--->" + " data: " + data
                + " showVideoCallBack: " + showVideoCallBack
                + " closeDialogCallBack: " + closeDialogCallBack
        );

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUserListener != null) {
                    mOnUserListener.rewardDialog(data, showVideoCallBack, closeDialogCallBack);
                }
            }
        });
    }

    /**
     * autoLotteryFn is forwarded as the fourth argument to the listener's four-argument
     * rewardDialog; the first three match the overload above.
     */
    @JavascriptInterface
    public void rewardDialog(String data, String showVideoCallBack, String closeDialogCallBack, String autoLotteryFn) {
        LogUtils.LogE("ComponentSDK", "rewardDialog222--->" + " data: " + data
                + " showVideoCallBack: " + showVideoCallBack
                + " closeDialogCallBack: " + closeDialogCallBack
                + " autoLotteryFn: " + autoLotteryFn
        );

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnUserListener != null) {
                    mOnUserListener.rewardDialog(data, showVideoCallBack, closeDialogCallBack, autoLotteryFn);
                }
            }
        });
    }

}
