package com.component.sdk.listeners;

public interface OnWatchVideoListener {
    /**
     * 看视频回调
     *
     * @param watched true 看完 false 没看完
     */
    void onWatchVideo(boolean watched);
}
