// STAND-IN for the Shanyan one-tap login SDK (not the project's code): see OneKeyLoginManager.
package com.chuanglan.shanyan_sdk.listener;

public interface LoginAuthListener {

    void getLoginTokenStatus(int code, String result);
}
