/*
 * Requests a signed order from the server, with a loading dialog shown from onStart until
 * onSuccess or onFailure. It joins the order spec and signature into one payment string and starts
 * AlipayRunnable on a new thread. That runnable hands the payment result back to
 * OrderPayActivity's handler.
 */
package com.ralmerex.goods;

import com.ralmerex.myview.LoadingDialog;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.SessionUtils;
import com.example.online.R;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class AlipayOrderCallback extends AjaxCallBack<Object> {
    final OrderPayActivity activity;

    AlipayOrderCallback(OrderPayActivity activity) {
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
        if (errorNo == 401)
            SessionUtils.onUnauthorized(activity.context);
        // 网络错误
        AppUtils.showToast(R.string.abnormal_network);
        super.onFailure(errorNo, strMsg);
    }

    @Override
    public void onSuccess(Object result) {
        LoadingDialog.dismiss();
        if (result != null) {
            AppUtils.log(">>>" + result.toString());
            try {
                JSONObject object = new JSONObject(result.toString());
                if (object != null) {
                    // getString throws JSONException when orderSpec or sign is missing; the catch
                    // then shows the payment-failed toast and no payment starts.
                    String orderSpec = object.getString("orderSpec");
                    String sign = object.getString("sign");

                    // Appends the signature and its type, each quoted. For example, orderSpec a=1
                    // and sign S give a=1&sign="S"&sign_type="RSA".
                    final String orderInfo = orderSpec + "&sign=\"" + sign
                            + "\"&" + "sign_type=\"RSA\"";
                    Runnable payRunnable = new AlipayRunnable(this, orderInfo);
                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    // PayTask.pay runs the whole payment before it returns, so it is kept off the
                    // UI thread.
                    payThread.start();
                } else {
                    AppUtils.showToast("支付失败！");
                }

            } catch (JSONException e) {
                AppUtils.showToast("支付失败！");
                e.printStackTrace();
            }
            super.onSuccess(result);
        }
    }
}
