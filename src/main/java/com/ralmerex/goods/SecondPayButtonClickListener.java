/*
 * Click handler that forwards the tap to the pay activity's updatePayment.
 */
package com.ralmerex.goods;

import android.view.View;

class SecondPayButtonClickListener implements View.OnClickListener {
	final OrderPayActivity activity;

	SecondPayButtonClickListener(OrderPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.updatePayment();
	}

}
