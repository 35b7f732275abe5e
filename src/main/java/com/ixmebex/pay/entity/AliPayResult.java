package com.ixmebex.pay.entity;

import java.util.Map;

/**
 * The Alipay SDK's payV2 answer: resultStatus ("9000" is paid) and result, the SDK's result text.
 */
public class AliPayResult {

    private final String resultStatus;
    private final String result;

    public AliPayResult(Map<String, String> rawResult) {
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
        result = rawResult == null ? null : rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
