/*
 * Opens editing for the tapped row. The position indexes the activity's addresses list, so that
 * list must match the rows shown.
 */
package com.ralmerex.set;

import android.view.View;
import android.widget.AdapterView;

class AddressItemClickListener implements AdapterView.OnItemClickListener {
	final AddressAdminActivity activity;

	AddressItemClickListener(AddressAdminActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.onEditAddress(activity.addresses.get(position));
	}
}
