/*
 * Closes the pay activity after a payment result dialog, first opening the order detail for
 * orderId unless the payment came from mypay or myRecharge.
 */
package com.ralmerex.goods;

import android.content.DialogInterface;
import android.content.Intent;

import com.ralmerex.home.OrderInfoActivity;
import com.ralmerex.util.PrefUtils;

class PayResultDialogListener implements DialogInterface.OnClickListener {
	final OrderPayActivity activity;

	PayResultDialogListener(OrderPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!activity.payFlag.equals("mypay") && !activity.payFlag.equals("myRecharge")) {
			activity.startActivity(new Intent(activity, OrderInfoActivity.class)
					.putExtra("order_id", activity.orderId));
		}
		// The stored payFlag is cleared on every path.
		PrefUtils.remove("payFlag");
		activity.finish();
		dialog.dismiss();
	}
}
