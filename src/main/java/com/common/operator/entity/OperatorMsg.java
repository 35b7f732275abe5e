package com.common.operator.entity;

/**
 * 回调提示语
 **/
public enum OperatorMsg {
    /**
     * Codes are strings, so compare them with equals on code. The Chinese text is held in name.
     */
    NET_ERROR("网络异常", "-1"),
    NO_PARAMS("缺少来源参数", "1001"),
    PAY_CANCEL("支付取消", "1002"),
    PAY_ERROR("支付结果异常", "1003"),
    NOT_SUPPORT("不可跳转", "1004"),
    SET_ERROR("设置异常", "1005"),
    INTER_ERROR("获取配置异常", "2001"),
    DOWNLOAD_ERROR("下载异常", "3002"),
    SET_VIP_ERROR("设置会员异常", "3003");

    public String name;
    public String code;

    OperatorMsg(String name, String code) {
        this.name = name;
        this.code = code;
    }
}
