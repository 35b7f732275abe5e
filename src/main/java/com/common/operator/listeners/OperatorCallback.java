/*
 * Reports a flow's outcome: success with a phone, failure with code, name and phone, or a
 * cancelled membership.
 */
package com.common.operator.listeners;

public interface OperatorCallback {

    void onSuccess(String phone);

    void onFail(String code, String name, String phone);

    /**
     * 或者从获取vip界面返回，没有渠道支持vip
     */
    void onVipCancel();

}
