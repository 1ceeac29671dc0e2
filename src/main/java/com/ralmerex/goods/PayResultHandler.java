/*
 * Handles messages posted from the order pay screen's payment flow. For an Alipay result it parses
 * the raw result string and branches on the status. On success it routes by the activity's payFlag
 * to the wallet, the recharge page or the order list, clears the stored payFlag and finishes the
 * pay screen. A pending or failed status only shows a toast and keeps the screen open. A
 * check-result message shows its payload in a short toast.
 */
package com.ralmerex.goods;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralmerex.home.PlateformOrderActivity;
import com.ralmerex.pay.alipay.AlipayResult;
import com.ralmerex.store.MyPayActivity;
import com.ralmerex.store.MyRechargeActivity;
import com.ralmerex.util.AppManager;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.PrefUtils;

/**
 * 支付结果回调
 */
class PayResultHandler extends Handler {

    final OrderPayActivity activity;

    PayResultHandler(OrderPayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Intent intent;
        switch (msg.what) {
        case OrderPayActivity.ALIPAY_RESULT:
            // msg.obj must be the raw result String; the cast fails for any other type.
            AlipayResult alipayResult = new AlipayResult((String) msg.obj);
            // 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
            alipayResult.parse();// 同步返回需要验证的信息
            String resultStatus = alipayResult.getResultStatus();
            // 判断resultStatus 为"9000"则代表支付成功，具体状态码代表含义可参考接口文档
            if (TextUtils.equals(resultStatus, "9000")) {

                // payFlag must be non-null, because equals is called on it. Example: "mypay"
                // returns to MyPayActivity, "myRecharge" returns to MyRechargeActivity, and any
                // other value opens the order list.
                if (activity.payFlag.equals("mypay")) {
                    AppUtils.showToast("付款成功");
                    // 返回我的钱包
                    AppManager.getInstance().backTo(MyPayActivity.class);

                } else if (activity.payFlag.equals("myRecharge")) {
                    AppUtils.showToast("充值成功");
                    // 返充值页面
                    AppManager.getInstance().backTo(MyRechargeActivity.class);

                } else {
                    AppUtils.showToast("订单付款成功");

                    intent = new Intent(activity, PlateformOrderActivity.class);
                    // 标记请求的是全部的订单还是状态订单
                    PrefUtils.putInt("type", -1);
                    intent.putExtra("title", "我的订单");
                    // 返回订单页面
                    activity.startActivity(intent);
                }
                // The stored payFlag is removed only after a confirmed success, so a pending or
                // failed payment keeps it in preferences.
                PrefUtils.remove("payFlag");
                activity.finish();

            } else if (TextUtils
                    .equals(resultStatus, "8000")) {
                // 判断resultStatus 为非"9000"则代表可能支付失败
                // "8000" 代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                AppUtils.showToast("支付结果确认中");
            } else {
                // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                AppUtils.showToast("支付失败");
            }
            break;
        case OrderPayActivity.CHECK_RESULT:
            Toast.makeText(activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
                    .show();
            break;
        default:
            break;
        }
    }
}
