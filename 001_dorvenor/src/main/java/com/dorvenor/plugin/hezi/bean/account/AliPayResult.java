/*
 * Copies resultStatus, result and memo out of a raw result map by those keys.
 */
package com.dorvenor.plugin.hezi.bean.account;

import java.util.Map;

public class AliPayResult {

    String resultStatus;
    String result;
    String memo;

    public AliPayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null, and a missing key leaves its own field null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
