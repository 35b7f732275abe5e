// STAND-IN for the ad SDK (not the project's code): what the app lets the SDK read.
package com.torrivio.sdk.callback;

public interface GatherCustomController {

    boolean isCanUsePhoneState();

    boolean isCanUseAndroidId();

    boolean isCanUseLocation();

    boolean readInstalledPackages();
}
