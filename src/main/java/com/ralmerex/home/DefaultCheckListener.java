/*
 * Mirrors the default checkbox into BankEditActivity.isDefault, as 1 when checked and 0 when not.
 */
package com.ralmerex.home;

import android.widget.CompoundButton;

class DefaultCheckListener implements CompoundButton.OnCheckedChangeListener {
	final BankEditActivity activity;

	DefaultCheckListener(BankEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.isDefault = isChecked ? 1 : 0;
	}
}
