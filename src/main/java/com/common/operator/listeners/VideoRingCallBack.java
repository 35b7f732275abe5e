/*
 * Callbacks for a video ring flow. onDownload passes the payment state as a String, unlike the
 * boolean passed to onOpenVipState. Errors are tied to an Activity.
 */
package com.common.operator.listeners;

import android.app.Activity;

public interface VideoRingCallBack {

    /**
     *
     * @param url  下载地址
     * @param hasPaySuccessed 是否已经打开会员
     */
    void onDownload(String url,String hasPaySuccessed);

    /**
     * 打开了会员服务
     */
    void onOpenVipState(boolean hasPaySuccessed);

    void onError(Activity activity, String code, String msg);
}
