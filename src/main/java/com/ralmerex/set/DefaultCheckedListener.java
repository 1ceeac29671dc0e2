/*
 * Mirrors the default-address checkbox into the activity's isDefault as 1 or 0.
 */
package com.ralmerex.set;

import android.widget.CompoundButton;

class DefaultCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final AddressEditActivity activity;

	DefaultCheckedListener(AddressEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.isDefault = isChecked ? 1 : 0;
	}
}
