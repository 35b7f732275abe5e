/*
 * Callback receiving third-party login profile fields plus a game id, all as strings.
 */
package com.component.sdk.listeners;

public interface OnClickLoginListener {
    void onLogin(String openId, String unionId, String nickName, String avatar, String bizGameId);
}
