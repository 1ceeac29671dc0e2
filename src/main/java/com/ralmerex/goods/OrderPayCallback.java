/*
 * Handles the server's answer to a payment from OrderPayActivity, with a loading dialog shown from
 * onStart until a reply arrives. On a Success type, activity.payFlag picks what follows: closing
 * the pay screen, closing the recharge screen or opening the order list. In each of these cases
 * the stored payFlag preference is then removed and the activity closes. Any other type shows the
 * server's message.
 */
package com.ralmerex.goods;

import android.content.Intent;

import com.ralmerex.home.PlateformOrderActivity;
import com.ralmerex.model.ResultMessage;
import com.ralmerex.myview.LoadingDialog;
import com.ralmerex.store.MyPayActivity;
import com.ralmerex.store.MyRechargeActivity;
import com.ralmerex.util.AppManager;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.PrefUtils;
import com.ralmerex.util.SessionUtils;
import com.example.online.R;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Class Name: OrderPayCallback
 * @Description: 处理订单支付
 */
class OrderPayCallback extends AjaxCallBack<Object> {
    final OrderPayActivity activity;

    OrderPayCallback(OrderPayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStart() {
        AppUtils.log(">>>开始");
        LoadingDialog.show(activity);
        super.onStart();
    }

    /**
     * On 401 the login screen opens, and the network-error toast is still shown, as it is for every
     * other code.
     */
    @Override
    public void onFailure(int errorNo, Object strMsg) {
        LoadingDialog.dismiss();
        if (errorNo == 401)
            SessionUtils.onUnauthorized(activity.context);
        AppUtils.showToast(R.string.abnormal_network);
        super.onFailure(errorNo, strMsg);
    }

    @Override
    public void onSuccess(Object result) {
        if (result != null) {
            AppUtils.log(">>>" + result.toString());
            LoadingDialog.dismiss();
            ResultMessage resultMessage = JsonUtils.fromJson(result, ResultMessage.class);
            if ("Success".equals(resultMessage.getType())) {
                // "mypay" finishes MyPayActivity and "myRecharge" finishes MyRechargeActivity. Any
                // other flag, such as "orderpay", opens PlateformOrderActivity instead.
                if (activity.payFlag.equals("mypay")) {
                    AppUtils.showToast("付款成功");
                    AppManager.getInstance().finishActivity(MyPayActivity.class);
                } else if (activity.payFlag.equals("myRecharge")) {
                    AppUtils.showToast("充值成功");
                    AppManager.getInstance().finishActivity(MyRechargeActivity.class);
                } else {
                    AppUtils.showToast("订单付款成功");
                    Intent intent = new Intent(activity, PlateformOrderActivity.class);
                    // Stores type -1 in preferences before opening the order list titled 我的订单.
                    PrefUtils.putInt("type", -1);
                    intent.putExtra("title", "我的订单");
                    activity.startActivity(intent);
                }
                // The preference is removed only on success, so after a failed payment the stored
                // flag is still there.
                PrefUtils.remove("payFlag");
                activity.finish();
            } else {
                // A non-Success reply leaves the activity open and shows the server's content
                // text.
                AppUtils.showToast(resultMessage.getContent());
            }
            super.onSuccess(result);
        }
    }
}
