package com.telrelia.aliauth.network.entity;

/**
 * The server's answer for one step of the withdraw chain: code (0 is success), msg and its ChainData.
 */
public class ChainBean {
    private int code;
    private String msg;
    private ChainData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ChainData getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ChainBean{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }
}
