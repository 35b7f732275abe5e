/*
 * Receiver for ComLotteryIphoneJsInterface.rewardDialog, invoked on the UI thread.
 */
package com.component.sdk.webview;

public interface OnLotteryIphoneListener {
    void onRewardDialog(String data, String lookOverCallBack, String jumpVideoCallBack);
}
