/*
 * Behaves exactly like DeleteAddressCallback for the given address and adds no behaviour of its
 * own.
 */
package com.ralmerex.set;

import com.ralmerex.model.Address;

class SetDefaultCallback extends DeleteAddressCallback {
	SetDefaultCallback(AddressAdminActivity activity, Address address) {
		super(activity, address);
	}
}
