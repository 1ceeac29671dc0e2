/*
 * Writes the activity's province, city and county fields, joined without separators, into its
 * address view.
 */
package com.ralmerex.set;

import android.view.View;

class AddressSaveListener implements View.OnClickListener {
	final UserInfoActivity activity;

	AddressSaveListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.addressView.setText(activity.province + activity.city + activity.county);
	}
}
