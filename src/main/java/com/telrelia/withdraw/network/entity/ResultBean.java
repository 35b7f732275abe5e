package com.telrelia.withdraw.network.entity;

/**
 * The server's answer: code (0 is success), msg, and data of type T.
 */
public class ResultBean<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ResultBean{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }
}
