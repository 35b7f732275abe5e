/*
 * Receives an activity result forwarded by BridgeFragment.
 */
package com.common.operator.bridge;

import android.content.Intent;

/**
 * Activity跳转回调监听类
 **/
public interface CallbackResult {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
