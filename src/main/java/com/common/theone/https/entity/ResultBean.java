package com.common.theone.https.entity;

import java.io.Serializable;

/**
 * The server's answer: code 0 is success, msg says why otherwise, data holds the payload.
 */
public class ResultBean<T> implements Serializable {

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
