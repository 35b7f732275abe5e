package com.component.sdk.net.entity;

/**
 * The red-packet login's answer: the token the page uses from then on.
 */
public class LoginResultBean extends ResultBean<LoginResultBean.DataBean> {

    public static class DataBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
