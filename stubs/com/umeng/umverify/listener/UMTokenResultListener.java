// STAND-IN for Umeng's one-tap verify SDK (not the project's code): see UMVerifyHelper.
package com.umeng.umverify.listener;

public interface UMTokenResultListener {

    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
