// STAND-IN for the Shanyan one-tap login SDK (not the project's code): see OneKeyLoginManager.
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {

    void getInitStatus(int code, String result);
}
