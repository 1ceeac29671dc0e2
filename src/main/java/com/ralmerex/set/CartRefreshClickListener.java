/*
 * On click, calls show on the activity's loadPage and does nothing else.
 */
package com.ralmerex.set;

import android.view.View;

class CartRefreshClickListener implements View.OnClickListener {
	final CartActivity activity;

	CartRefreshClickListener(CartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
		activity.loadPage.show();
	}
}
