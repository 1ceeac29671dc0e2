/*
 * Confirm button that triggers the activity's address deletion.
 */
package com.ralmerex.set;

import android.view.View;

class DeleteConfirmListener extends CancelListener {
	DeleteConfirmListener(AddressEditActivity activity) {
		super(activity);
	}

	@Override
	public void onClick(View v) {
		activity.deleteAddress();
	}
}
