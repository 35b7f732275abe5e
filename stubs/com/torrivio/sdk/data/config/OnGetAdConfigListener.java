// STAND-IN for the ad SDK (not the project's code): see ConfigOperation.
package com.torrivio.sdk.data.config;

import com.torrivio.sdk.data.entity.SourceBean;

import java.util.List;

public interface OnGetAdConfigListener {

    void onGetAdConfig(List<SourceBean> sourceList);
}
