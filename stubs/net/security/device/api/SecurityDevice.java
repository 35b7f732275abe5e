// STAND-IN for Alibaba Cloud's device-security SDK (not the project's code): the SDK and its service
// can't be had here. init with a non-empty app key readies it (code 10000) and makes one device token
// for this process; getSession answers that token, or an error code before a successful init.
package net.security.device.api;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public class SecurityDevice {

    private static final int CODE_OK = 10000;
    private static final int CODE_BAD_KEY = 10001;
    private static final int CODE_NOT_INIT = 10002;

    private static final SecurityDevice instance = new SecurityDevice();

    private volatile String token;

    public static SecurityDevice getInstance() {
        return instance;
    }

    public void init(Context context, String appKey, SecurityInitListener listener) {
        if (TextUtils.isEmpty(appKey)) {
            listener.onInitFinish(CODE_BAD_KEY);
            return;
        }
        if (token == null) {
            token = "dt-" + UUID.randomUUID();
        }
        listener.onInitFinish(CODE_OK);
    }

    public SecuritySession getSession() {
        String current = token;
        return current == null ? new SecuritySession(CODE_NOT_INIT, "") : new SecuritySession(CODE_OK, current);
    }
}
