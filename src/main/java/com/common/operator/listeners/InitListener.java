/*
 * Single-method callback that implementers use to react to cancelVip.
 */
package com.common.operator.listeners;

public interface InitListener {

    /**
     * 界面被关闭/或者取消会员
     */
    void cancelVip();
}
