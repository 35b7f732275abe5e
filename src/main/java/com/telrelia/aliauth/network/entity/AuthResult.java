package com.telrelia.aliauth.network.entity;

import android.text.TextUtils;

import java.util.Map;

/**
 * The map AuthTask.authV2 returns: resultStatus, memo and result, where result is a query string
 * (success=..&result_code=..&auth_code=..&..) whose result_code and auth_code are picked out.
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    /**
     * @param removeBrackets true drops the quotes or braces a value may be wrapped in
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String value = pair.substring(eq + 1);
            if (removeBrackets) {
                value = value.replaceAll("^[\"{]+|[\"}]+$", "");
            }
            String name = pair.substring(0, eq);
            if ("result_code".equals(name)) {
                resultCode = value;
            } else if ("auth_code".equals(name)) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
