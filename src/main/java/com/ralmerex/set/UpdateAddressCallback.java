/*
 * Adds nothing to SaveNewAddressCallback, so it uses the same loading dialog and return
 * navigation.
 */
package com.ralmerex.set;

class UpdateAddressCallback extends SaveNewAddressCallback {
	UpdateAddressCallback(AddressEditActivity activity) {
		super(activity);
	}
}
