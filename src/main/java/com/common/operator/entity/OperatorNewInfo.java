package com.common.operator.entity;

/**
 * The app's carrier init info: status 2 means the VIP was cancelled.
 */
public class OperatorNewInfo {

    private int status;
    private OperatorInfo vestInitInfoVo;

    public int getStatus() {
        return status;
    }

    public OperatorInfo getVestInitInfoVo() {
        return vestInitInfoVo;
    }
}
