// STAND-IN for Alibaba Cloud's device-security SDK (not the project's code): the SDK and its service
// can't be had here. A session: code 10000 with the device token in session, or an error code.
package net.security.device.api;

public class SecuritySession {

    public int code;
    public String session;

    SecuritySession(int code, String session) {
        this.code = code;
        this.session = session;
    }
}
