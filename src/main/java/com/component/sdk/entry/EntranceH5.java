/*
 * Looks up an entrance by id through NetworkManager and, when the server answers with code 0 and
 * data, opens the entrance URL in the SDK's web page activity and then logs a click event for it.
 */
package com.component.sdk.entry;

import android.app.Activity;
import android.util.Log;

import com.component.sdk.ComponentSDK;
import com.component.sdk.net.NetworkManager;
import com.component.sdk.net.entity.EntranceInfoBean;
import com.component.sdk.net.entity.ResultBean;
import com.ixmebex.libs.netlib.observer.ResponseObserver;

/**
 * 客户端展示的组件入口
 * 1.webview
 * 2.点击事件不用绑定素材
 */
public class EntranceH5 {

    /**
     * 打开组件外链，通过webview
     *
     * @param activity
     * @param entrance_id
     */
    public static void open(final Activity activity, final String entrance_id) {
        // A finishing or destroyed activity cannot host the web page, so no request is made at
        // all.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        NetworkManager.get().getEntranceInfoById(entrance_id, new ResponseObserver<ResultBean<EntranceInfoBean>>() {

            @Override
            protected void onError(String msg) {
                Log.e("TAG", "点击组件入口，不绑定素材----------> onError " + msg);
            }

            @Override
            protected void onSuccess(ResultBean<EntranceInfoBean> resultBean) {
                // Only code 0 with non-null data leads anywhere; any other code, and any request
                // error, ends with at most a log line and nothing opened.
                if (resultBean.getCode() == 0) {
                    EntranceInfoBean entranceInfoBean = resultBean.getData();
                    if (entranceInfoBean != null) {
                        Log.e("TAG", "点击组件入口，不绑定素材----------> 组件链接getEntranceUrl: " + entranceInfoBean.getEntranceUrl());
                        ComponentSDK.openComH5Activity(activity, entranceInfoBean.getEntranceUrl());
                        LogEventUtils.logCCPClick(entranceInfoBean);
                    }
                }
            }
        });
    }
}
