package com.component.sdk.net.entity;

/**
 * Whether a WeChat account is bound for withdrawal, with the chain token that starts the flow.
 */
public class HaveBindBean extends ResultBean<HaveBindBean.DataBean> {

    public static class DataBean {
        private String chain;
        private boolean bind;

        public String getChain() {
            return chain;
        }

        public boolean isBind() {
            return bind;
        }
    }
}
