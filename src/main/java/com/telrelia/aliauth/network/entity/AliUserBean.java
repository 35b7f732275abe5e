package com.telrelia.aliauth.network.entity;

/**
 * The Alipay user the server bound to this account after the authorisation.
 */
public class AliUserBean {
    private String userId;

    @Override
    public String toString() {
        return "AliUserBean{userId='" + userId + "'}";
    }
}
