// STAND-IN for the ad SDK (not the project's code): the stand-in network fills any ad id with a
// rewarded video, so an id's source list is that one source; an empty id has none.
package com.torrivio.sdk.data.config;

import android.text.TextUtils;

import com.torrivio.sdk.data.entity.SourceBean;

import java.util.Collections;

public class ConfigOperation {

    public static void getSourceList(String adNumberId, OnGetAdConfigListener listener) {
        listener.onGetAdConfig(TextUtils.isEmpty(adNumberId) ? Collections.emptyList()
                : Collections.singletonList(new SourceBean(adNumberId, "rewardvideo")));
    }
}
