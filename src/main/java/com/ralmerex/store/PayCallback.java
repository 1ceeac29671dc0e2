/*
 * Handles the server's reply after an order is created on the pay or recharge screen. A reply
 * whose type is not Success shows its content as a toast. On success the pay flag is stored in
 * preferences and the order pay screen opens with the entered amount and the returned order id.
 * Network failures only show a generic toast.
 */
package com.ralmerex.store;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.example.online.R;
import com.ralmerex.goods.OrderPayActivity;
import com.ralmerex.model.ResultMessage;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.PrefUtils;

import net.tsz.afinal.http.AjaxCallBack;

class PayCallback extends AjaxCallBack<Object> {
	final Activity activity;
	final EditText priceInput;
	/**
	 * Stored under payFlag before the pay screen opens. It is "mypay" for MyPayActivity, and
	 * RechargeCallback passes "myRecharge".
	 */
	final String payFlag;

	PayCallback(MyPayActivity activity) {
		this(activity, activity.priceInput, "mypay");
	}

	PayCallback(Activity activity, EditText priceInput, String payFlag) {
		this.activity = activity;
		this.priceInput = priceInput;
		this.payFlag = payFlag;
	}

	@Override
	public void onFailure(int errorNo, Object strMsg) {
		AppUtils.showToast(R.string.abnormal_network);
	}

	@Override
	public void onSuccess(Object result) {
		ResultMessage message = JsonUtils.fromJson(result, ResultMessage.class);
		if (!"Success".equals(message.getType())) {
			AppUtils.showToast(message.getContent());
			return;
		}
		PrefUtils.putString("payFlag", payFlag);
		// Both values must be numeric text, or parsing throws NumberFormatException. For example,
		// "12.50" and "345" give a price of 12.5 and an order id of 345.
		activity.startActivity(new Intent(activity, OrderPayActivity.class)
				.putExtra("price", Double.parseDouble(priceInput.getText().toString()))
				.putExtra("order_id", Integer.parseInt(message.getData())));
	}
}
