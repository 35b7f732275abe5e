package com.component.sdk.net.entity;

/**
 * The check before the SMS step: the next chain token and whether (and which) phone is bound.
 */
public class BeforeValidateBean extends ResultBean<BeforeValidateBean.DataBean> {

    public static class DataBean {
        private String chain;
        private boolean haveBindPhone;
        private String phoneNum;

        public String getChain() {
            return chain;
        }

        public boolean isHaveBindPhone() {
            return haveBindPhone;
        }

        public String getPhoneNum() {
            return phoneNum;
        }
    }
}
