/*
 * Handles the server reply that carries WeChat payment parameters for the order pay screen. The
 * loading dialog is shown on start and dismissed on failure or once a non-null body arrives. The
 * JSON fields are copied into a WeChat PayReq, the app is registered with the WeChat API, and the
 * request is sent so the WeChat app can take over the payment. A network failure or a malformed
 * body shows a failure toast; a 401 also passes to the session handler.
 */
package com.ralmerex.goods;

import com.ralmerex.myview.LoadingDialog;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.SessionUtils;
import com.example.online.R;
import com.tencent.mm.sdk.modelpay.PayReq;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付回调
 */
class WechatPayCallback extends AjaxCallBack<Object> {

    final OrderPayActivity activity;

    WechatPayCallback(OrderPayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStart() {
        AppUtils.log(">>>开始");
        LoadingDialog.show(activity);
        super.onStart();
    }

    @Override
    public void onFailure(int errorNo, Object strMsg) {
        LoadingDialog.dismiss();
        if (errorNo == 401) {
            SessionUtils.onUnauthorized(activity.context);
        }
        AppUtils.showToast(R.string.abnormal_network);
        super.onFailure(errorNo, strMsg);
    }

    @Override
    public void onSuccess(Object t) {
        if (t != null) {
            AppUtils.log(">>>" + t.toString());
            LoadingDialog.dismiss();

            try {
                // getString throws JSONException if any of the seven keys is missing. Control then
                // jumps to the catch and shows the failure toast, and no pay request is sent.
                JSONObject data = new JSONObject(t.toString());
                if (data != null) {
                    String appid = data.getString("appid");
                    String partnerid = data.getString("partnerid");
                    String prepayid = data.getString("prepayid");
                    String noncestr = data.getString("noncestr");
                    String timestamp = data.getString("timestamp");
                    String packageValue = data.getString("package");
                    String sign = data.getString("sign");
                    AppUtils.log(">>>" + appid);
                    AppUtils.log(">>>" + partnerid);
                    AppUtils.log(">>>" + prepayid);
                    AppUtils.log(">>>" + noncestr);
                    AppUtils.log(">>>" + timestamp);
                    AppUtils.log(">>>" + packageValue);
                    AppUtils.log(">>>" + sign);

                    PayReq payReq = new PayReq();
                    // The app id comes from the same constant passed to registerApp below. The
                    // appid read from the reply is only logged.
                    payReq.appId = "YOUR_WECHAT_APP_ID";
                    payReq.partnerId = partnerid;
                    payReq.prepayId = prepayid;
                    payReq.nonceStr = noncestr;
                    payReq.packageValue = packageValue;
                    payReq.timeStamp = timestamp;
                    payReq.sign = sign;
                    // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
                    activity.wxApi.registerApp("YOUR_WECHAT_APP_ID");
                    // sendReq reports whether the request was handed to WeChat, not whether the
                    // payment went through.
                    boolean sent = activity.wxApi.sendReq(payReq);
                    AppUtils.log("isture>>>" + sent);
                } else {
                    AppUtils.showToast("支付失败！");
                }
            } catch (JSONException e) {
                AppUtils.showToast("支付失败！");
                e.printStackTrace();
            }

            // super.onSuccess runs after the pay request, even when parsing failed.
            super.onSuccess(t);
        }
    }
}
