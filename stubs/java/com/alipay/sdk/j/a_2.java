// Stand-in for the payment SDK's (obfuscated) H5 pay result: a() is the page to return to, "" when nothing was paid.
package com.alipay.sdk.j;

public class a_2 {
    private final String returnUrl;

    public a_2(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public String a() {
        return returnUrl;
    }
}
