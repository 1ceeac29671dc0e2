/*
 * Opens the address edit screen when clicked, but only if the network is available. Otherwise it
 * shows a no-network toast.
 */
package com.ralmerex.set;

import android.content.Intent;
import android.view.View;

import com.example.online.R;
import com.ralmerex.util.AppUtils;

class AddAddressClickListener implements View.OnClickListener {
	final AddressAdminActivity activity;

	AddAddressClickListener(AddressAdminActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Checked before starting the activity, so no edit screen opens while offline.
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
			return;
		}
		activity.startActivity(new Intent(activity, AddressEditActivity.class));
	}
}
