/*
 * Copies the three top-level entries of the authorization map into fields. It then splits the
 * result text on '&' and each pair on its first '=' to pick out result_code and auth_code; every
 * other key is ignored.
 */
package com.app.base.alipay;

import java.util.Map;

/**
 * The result map of an Alipay authorization: resultStatus, memo and result, where result is a
 * "key=value&key=value" text holding result_code ("200" = authorized) and auth_code. With
 * removeBrackets the quotes around the values are dropped.
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;

    /**
     * A null map or a missing result entry leaves the fields that were not reached null, so
     * callers must expect null from every getter.
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (result == null) {
            return;
        }
        for (String pair : result.split("&")) {
            // Only the first '=' splits the pair, so a value may itself contain '='; e.g.
            // "auth_code=a=b" gives key auth_code and value a=b. Pairs with no '=' are skipped.
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            // The length check keeps a lone quote from counting as both ends; e.g. "\"200\""
            // becomes 200, while "\"" is kept as it is.
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            // A key that appears twice keeps its last value.
            if (key.equals("result_code")) {
                resultCode = value;
            } else if (key.equals("auth_code")) {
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

    @Override
    public String toString() {
        return "authCode={" + authCode + "}; resultStatus={" + resultStatus + "}; memo={" + memo
                + "}; resultCode={" + resultCode + "}";
    }
}
