/*
 * Handles the response to a payment request for OrderPayActivity. A loading dialog shows while the
 * request runs, and a failure is reported as a network error. On a Success result the user is told
 * about the 30-minute time limit, the screen the payment came from is closed, the stored payFlag
 * is cleared and the pay activity finishes.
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

class OrderPayRequestCallback extends AjaxCallBack<Object> {
	final OrderPayActivity activity;

	OrderPayRequestCallback(OrderPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		AppUtils.log(">>>开始");
		LoadingDialog.show(activity);
		super.onStart();
	}

	@Override
	public void onFailure(int errorNo, Object errorMsg) {
		LoadingDialog.dismiss();
		// A 401 status also goes to the session handler before the generic network toast is shown.
		if (errorNo == 401)
			SessionUtils.onUnauthorized(activity.context);
		AppUtils.showToast(R.string.abnormal_network);
		super.onFailure(errorNo, errorMsg);
	}

	@Override
	public void onSuccess(Object t) {
		if (t != null) {
			AppUtils.log(">>>" + t.toString());
			LoadingDialog.dismiss();
			ResultMessage message = JsonUtils.fromJson(t, ResultMessage.class);
			if ("Success".equals(message.getType())) {

				AppUtils.showToast("请于30分钟内完成订单，超时将自动取消订单");
				// payFlag picks the cleanup: mypay and myRecharge close their own screens, and any
				// other value opens the order list with type set to -1.
				if (activity.payFlag.equals("mypay")) {
					AppManager.getInstance().finishActivity(MyPayActivity.class);
				} else if (activity.payFlag.equals("myRecharge")) {
					AppManager.getInstance().finishActivity(MyRechargeActivity.class);
				} else {
					Intent intent = new Intent(activity, PlateformOrderActivity.class);
					PrefUtils.putInt("type", -1);
					intent.putExtra("title", "我的订单");
					activity.startActivity(intent);
				}
				PrefUtils.remove("payFlag");
				activity.finish();
			} else
				AppUtils.showToast("该订单不支持线下支付");
			super.onSuccess(t);
		}
	}

}
