/*
 * Click listener bound to an AddressEditActivity. Its onClick changes nothing.
 */
package com.ralmerex.set;

import android.view.View;

class CancelListener implements View.OnClickListener {
	final AddressEditActivity activity;

	CancelListener(AddressEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}
}
