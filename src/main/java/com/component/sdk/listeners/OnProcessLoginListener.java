package com.component.sdk.listeners;

/**
 * 使用方登录逻辑处理
 */
public interface OnProcessLoginListener {
    /**
     * 点击立即登录
     *
     * 该回调为ui线程，如需ui操做（如显示进度条），可在该方法处理，处理完成或者失败，需要通过 {@link OnProcessLoginListener#onLoginResult(boolean, String)} 方法通知
     */
    void onClickLogin();

    /**
     * @param success 是否登录成功
     * @param msg 失败返回原因
     *
     * 该回调为ui线程，登录成功，才会回调变现方法
     */
    void onLoginResult(boolean success,String msg);
}
