/*
 * Address delete callback. On a successful result it reloads the admin screen's address list.
 */
package com.ralmerex.set;

import com.ralmerex.model.Address;
import com.ralmerex.model.ResultMessage;

class DeleteAddressCallback extends EditUserCallback {
	final AddressAdminActivity activity;
	final Address address;

	DeleteAddressCallback(AddressAdminActivity activity, Address address) {
		super(activity);
		this.activity = activity;
		this.address = address;
	}

	@Override
	protected void onSuccess(ResultMessage msg) {
		// The address field is held but not used; only the reload happens.
		activity.reloadAddresses();
	}
}
