package com.component.sdk.listeners;

/** 使用方自定义登录
 *
 */
public interface OnPrizeLoginListener {
    /**
     * 是否实现了登录方法
     * @return 是否登录
     */
    boolean isLogin();
    /**
     * 点击立即登录
     *
     * @param clickLoginListener 登录回调
     */
    void onClickLogin(OnClickLoginListener clickLoginListener);

    /**
     * 登录结果
     * @param success 成功还是失败
     * @param msg 失败返回原因
     */
    void onLoginResult(boolean success, String msg);
}
