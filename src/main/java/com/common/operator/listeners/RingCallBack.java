/*
 * Callbacks for a ringtone flow: a finished download as a Uri with whether it was set, the
 * membership state, and errors tied to an Activity.
 */
package com.common.operator.listeners;

import android.app.Activity;
import android.net.Uri;

public interface RingCallBack {

    void onFinishDownload(Uri uri,boolean isSet);

    /**
     * 打开了会员服务
     */
    void onOpenVipState(boolean hasPaySuccessed);

    void onError(Activity activity,String code, String msg);
}
