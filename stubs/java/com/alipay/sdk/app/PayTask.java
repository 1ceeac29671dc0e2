// Billing stand-in for the Alipay SDK: no payment app is here, so every payment answers cancelled (6001); only a test's own answerForTest call changes that.
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.j.a_2;

public class PayTask {
    private static volatile String status = "6001";

    public PayTask(Activity activity) {
    }

    public static void answerForTest(String resultStatus) {
        status = resultStatus;
    }

    public String pay(String orderInfo, boolean showLoading) {
        String s = status;
        return "resultStatus={" + s + "};memo={" + ("9000".equals(s) ? "" : "用户中途取消") + "};result={}";
    }

    public a_2 h5Pay(String url, boolean showLoading) {
        return new a_2("");
    }
}
