package com.telrelia.aliauth.network.entity;

/**
 * What the server hands out for an Alipay authorisation request: the partner (account) id, the
 * app id, the request's target id and the key the request is signed with.
 */
public class AuthParamsBean {
    private String accountId;
    private String appId;
    private String targetId;
    private String appPrivateKey;

    public String getAccountId() {
        return accountId;
    }

    public String getAppId() {
        return appId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getAppPrivateKey() {
        return appPrivateKey;
    }
}
