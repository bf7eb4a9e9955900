/*
 * Copies two keys out of the result map once, in the constructor.
 */
package com.prilero.youshengxiaoshuo.bean;

import java.util.Map;

/**
 * @description : 支付宝支付结果, read from the map payV2 returns
 */
public class PayResult {

    private String resultStatus; //9000 成功
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null instead of throwing. An absent key gives null too,
        // because Map.get returns null for it.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
