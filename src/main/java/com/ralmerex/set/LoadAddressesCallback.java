package com.ralmerex.set;

import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;

import net.afinal.f.a_2;

class LoadAddressesCallback extends a_2<Object> {
	final AddressAdminActivity activity;

	LoadAddressesCallback(AddressAdminActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int errorNo, Object strMsg) {
		if (errorNo == 401)
			SessionUtils.onUnauthorized(activity);
		activity.loadState = 3;
	}

	@Override
	public void a(Object t) {
		activity.addresses = JsonUtils.parseAddressList(t.toString());
		activity.loadState = activity.addresses == null || activity.addresses.isEmpty() ? 4 : 5;
	}
}
