// STAND-IN for the Shanyan one-tap login SDK (not the project's code): see OneKeyLoginManager.
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {

    void getPhoneInfoStatus(int code, String result);
}
