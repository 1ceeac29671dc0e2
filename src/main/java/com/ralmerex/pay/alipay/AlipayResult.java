/*
 * Pulls the resultStatus value out of a semicolon-separated result string. parse must run before
 * getResultStatus, which stays null when no such part exists.
 */
package com.ralmerex.pay.alipay;

public class AlipayResult {
    private final String rawResult;
    private String resultStatus;

    public AlipayResult(String rawResult) {
        this.rawResult = rawResult;
    }

    public void parse() {
        for (String part : rawResult.split(";")) {
            // 14 is the length of "resultStatus={". The value runs up to the last '}' in that
            // part, so "resultStatus={abc}" yields "abc".
            if (part.startsWith("resultStatus={")) resultStatus = part.substring(14, part.lastIndexOf('}'));
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
