/*
 * Holds a login response as an int code, a DataBean payload and untyped msg and url values;
 * DataBean carries avatar, nickname, token, timestamp and a first flag, and every field is a plain
 * mutable property with no checks.
 */
package com.ixmebex.game.bean;

public class LoginWxBean {

    private int code;
    private DataBean data;
    /**
     * msg and url are declared Object, so a reader must check their runtime type before casting
     * either one.
     */
    private Object msg;
    private Object url;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public Object getMsg() {
        return msg;
    }

    public Object getUrl() {
        return url;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    public void setUrl(Object url) {
        this.url = url;
    }

    public static class DataBean {

        private String avatar;
        /**
         * Reads false until setFirst is called; its accessor is isFirst, following the boolean
         * bean naming.
         */
        private boolean first;
        private String nickName;
        /**
         * Stored as a long that stays 0 until set.
         */
        private long timestamp;
        private String token;

        public String getAvatar() {
            return avatar;
        }

        public String getNickName() {
            return nickName;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getToken() {
            return token;
        }

        public boolean isFirst() {
            return first;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setFirst(boolean first) {
            this.first = first;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
