/*
 * Single-method callback that reports a yes/no existence result.
 */
package com.telrelia.aliauth.listener;

public interface OnCheckListener {
    void onResult(boolean isExist);
}
