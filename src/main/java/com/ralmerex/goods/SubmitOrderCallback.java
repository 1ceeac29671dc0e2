/*
 * Handles the reply to order creation from OrderSubmitActivity, with a loading dialog shown from
 * onStart until the request ends. On a Success type it stores the payFlag preference "orderpay"
 * and broadcasts a cart action. It then opens OrderPayActivity with the paid amount and the new
 * order id, and closes the submit screen. Every other outcome re-enables the submit button so the
 * order can be sent again.
 */
package com.ralmerex.goods;

import android.content.Intent;

import com.ralmerex.model.ResultMessage;
import com.ralmerex.myview.LoadingDialog;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.PrefUtils;
import com.ralmerex.util.SessionUtils;
import com.example.online.R;

import net.tsz.afinal.http.AjaxCallBack;

class SubmitOrderCallback extends AjaxCallBack<Object> {
    final OrderSubmitActivity activity;

    SubmitOrderCallback(OrderSubmitActivity activity) {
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
        // Re-enables submit so the user can retry; super.onFailure is not called here.
        activity.submitButton.setEnabled(true);
        LoadingDialog.dismiss();
        AppUtils.log("返回code：" + errorNo);
        if (errorNo == 401)
            SessionUtils.onUnauthorized(activity.context);
        // 网络错误
        AppUtils.showToast(R.string.abnormal_network);
    }

    @Override
    public void onSuccess(Object result) {
        LoadingDialog.dismiss();
        if (result != null) {
            AppUtils.log("返回结果：" + result.toString());
            // 创建订单
            ResultMessage message = JsonUtils.fromJson(result, ResultMessage.class);
            // The server's message is shown for both success and failure replies.
            AppUtils.showToast(message.getContent());
            if ("Success".equals(message.getType())) {
                PrefUtils.putString("payFlag", "orderpay");
                activity.sendBroadcast(new Intent("czy.ACTION_CART"));
                Intent intent = new Intent(activity,
                        OrderPayActivity.class);
                intent.putExtra("price", activity.payedAmount);
                // The order id arrives as the message's data string and must parse as an int, or
                // parseInt throws. For example, data "123" gives order_id 123.
                intent.putExtra("order_id",
                        Integer.parseInt(message.getData()));
                activity.startActivity(intent);
                activity.finish();
            } else
                activity.submitButton.setEnabled(true);
            // The goods-info broadcast goes out for any non-null reply, whether or not the order
            // was created.
            activity.sendBroadcast(new Intent(
                    "czy.ACTION_GOODS_INFO"));
        } else {
            activity.submitButton.setEnabled(true);
        }
        super.onSuccess(result);
    }
}
