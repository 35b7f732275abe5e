/*
 * Callback that receives the AccountInfo once an account binding succeeds.
 */
package com.component.sdk.listeners;

import com.component.sdk.info.AccountInfo;

/**
 * 用户绑定微信成功
 */
public interface OnBindAccountListener {
    void onBindAccount(AccountInfo accountInfo);
}
