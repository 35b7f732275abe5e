// STAND-IN for the MSA device-id SDK (not the project's code): the device-id service and its native
// library can't be had here. It refuses every certificate, as the service does for one it can't
// verify, and answers through the listener the code gives with a supplier that has no ids.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.pojo.IdSupplierImpl;

public class MdidSdkHelper {

    public static final int SDK_VERSION_CODE = 20220815;

    private static final int INFO_CERT_NOT_PASSED = 1008616;

    public static boolean InitCert(Context context, String cert) {
        return false;
    }

    public static void setGlobalTimeout(int timeoutMillis) {
    }

    public static int InitSdk(Context context, boolean logOn, IIdentifierListener listener) {
        listener.onSupport(new IdSupplierImpl());
        return INFO_CERT_NOT_PASSED;
    }

    public static int InitSdk(Context context, boolean logOn, boolean getGaid, boolean getOaid, boolean getVaid,
                              IIdentifierListener listener) {
        return INFO_CERT_NOT_PASSED;
    }
}
