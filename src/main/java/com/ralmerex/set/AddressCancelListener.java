/*
 * Click listener bound to a UserInfoActivity. Its onClick changes nothing.
 */
package com.ralmerex.set;

import android.view.View;

class AddressCancelListener implements View.OnClickListener {
	final UserInfoActivity activity;

	AddressCancelListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}
}
