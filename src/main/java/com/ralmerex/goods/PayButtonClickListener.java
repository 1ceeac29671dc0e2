/*
 * Click handler that asks the pay activity to show its give-up dialog.
 */
package com.ralmerex.goods;

import android.view.View;

class PayButtonClickListener implements View.OnClickListener {
	final OrderPayActivity activity;

	PayButtonClickListener(OrderPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showGiveUpDialog();
	}

}
