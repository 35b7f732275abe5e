// STAND-IN for the ShuMeng device-fingerprint SDK (not the project's code): the SDK and its service
// can't be had here. Hears the device's query id.
package cn.shuzilm.core;

public interface Listener {

    void handler(String queryId);
}
