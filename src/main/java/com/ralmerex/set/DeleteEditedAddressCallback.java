/*
 * Behaves exactly as SaveNewAddressCallback.
 */
package com.ralmerex.set;

class DeleteEditedAddressCallback extends SaveNewAddressCallback {
	DeleteEditedAddressCallback(AddressEditActivity activity) {
		super(activity);
	}
}
