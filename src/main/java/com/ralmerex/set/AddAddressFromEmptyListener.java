/*
 * Same behaviour as AddAddressClickListener, under a separate type.
 */
package com.ralmerex.set;

class AddAddressFromEmptyListener extends AddAddressClickListener {
	AddAddressFromEmptyListener(AddressAdminActivity activity) {
		super(activity);
	}
}
