// STAND-IN for Alibaba Cloud's device-security SDK (not the project's code): the SDK and its service
// can't be had here. Hears the result code of SecurityDevice.init (10000: ready).
package net.security.device.api;

public interface SecurityInitListener {

    void onInitFinish(int code);
}
