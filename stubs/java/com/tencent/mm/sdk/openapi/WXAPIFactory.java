// Billing stand-in for the WeChat SDK: a pay request comes back to <package>.wxapi.WXPayEntryActivity as cancelled (-2); only a test's own answerForTest call changes that.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    private static final String KEY = "wxapi_stub_pay";
    private static volatile int errCode = -2;
    private static volatile boolean pending;

    public static void answerForTest(int code) {
        errCode = code;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            // This stub gives a fixed level whether or not WeChat is installed, whereas the WeChat
            // SDK reads the level from the installed app.
            public int getWXAppSupportAPI() {
                return 0x22000001;
            }

            public boolean registerApp(String id) {
                return true;
            }

            public boolean sendReq(BaseReq req) {
                if (!(req instanceof PayReq)) return false;
                pending = true;
                context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .putExtra(KEY, true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.getBooleanExtra(KEY, false) || !pending) return false;
                pending = false;
                handler.onResp(new BaseResp(5, errCode));
                return true;
            }
        };
    }
}
