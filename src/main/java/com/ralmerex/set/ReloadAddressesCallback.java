/*
 * Refreshes an address list that is already on screen. On success it parses the response, hands
 * the list to the adapter and redraws the load page as empty (4) or filled (5). On failure it only
 * acts on a 401 and leaves the page state untouched.
 */
package com.ralmerex.set;

import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

class ReloadAddressesCallback extends AjaxCallBack<Object> {
	final AddressAdminActivity activity;

	ReloadAddressesCallback(AddressAdminActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int errorNo, Object strMsg) {
		if (errorNo == 401)
			SessionUtils.onUnauthorized(activity);
	}

	@Override
	public void onSuccess(Object t) {
		activity.addresses = JsonUtils.parseAddressList(t.toString());
		// A null parse result becomes an empty list, so the adapter and the isEmpty check below
		// never receive null.
		if (activity.addresses == null)
			activity.addresses = new ArrayList<>();
		activity.addressAdapter.setData(activity.addresses);
		activity.loadPage.state = activity.addresses.isEmpty() ? 4 : 5;
		activity.loadPage.showPage();
	}
}
