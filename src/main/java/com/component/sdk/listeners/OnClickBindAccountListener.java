package com.component.sdk.listeners;

/**
 * 点击绑定微信按钮回调方法
 */
public interface OnClickBindAccountListener {
    /**
     * 点击绑定微信按钮回调
     *
     * @param bindAccountListener 绑定用户回调
     */
    void onClickBindAccount(OnBindAccountListener bindAccountListener);
}
