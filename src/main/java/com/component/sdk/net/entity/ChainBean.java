package com.component.sdk.net.entity;

/**
 * A withdrawal step's answer: the chain token the next step must send.
 */
public class ChainBean extends ResultBean<ChainBean.DataBean> {

    public static class DataBean {
        private String chain;

        public String getChain() {
            return chain;
        }
    }
}
