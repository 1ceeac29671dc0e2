/*
 * Fills AddressAdminActivity's address list from the response and records the outcome in its
 * loadState. It sets 3 on failure, 4 when the parsed list is null or empty, and 5 otherwise.
 */
package com.ralmerex.set;

import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;

import net.tsz.afinal.http.AjaxCallBack;

class LoadAddressesCallback extends AjaxCallBack<Object> {
	final AddressAdminActivity activity;

	LoadAddressesCallback(AddressAdminActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int errorNo, Object strMsg) {
		// A 401 is also handed to the session handler, and the failure state is still set after
		// that.
		if (errorNo == 401)
			SessionUtils.onUnauthorized(activity);
		activity.loadState = 3;
	}

	@Override
	public void onSuccess(Object t) {
		activity.addresses = JsonUtils.parseAddressList(t.toString());
		activity.loadState = activity.addresses == null || activity.addresses.isEmpty() ? 4 : 5;
	}
}
