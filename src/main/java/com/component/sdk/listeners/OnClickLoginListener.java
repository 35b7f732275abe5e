package com.component.sdk.listeners;

public interface OnClickLoginListener {
    void onLogin(String platform, String nickName, String openId, String unionId, String headPic);
}
