// STAND-IN for the QQ open SDK (not the project's code): see com.tencent.tauth.Tencent.
package com.tencent.connect.common;

public class Constants {

    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_APPBAR = 10102;

    public static final String PARAM_OPEN_ID = "openid";
    public static final String PARAM_ACCESS_TOKEN = "access_token";
    public static final String PARAM_EXPIRES_IN = "expires_in";

    /** The extra of QQ's result intent that holds the login's answer as JSON. */
    public static final String KEY_RESPONSE = "key_response";
}
