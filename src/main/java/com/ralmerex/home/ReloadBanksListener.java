/*
 * Retry click that calls show on BankSelectActivity's load page.
 */
package com.ralmerex.home;

import android.view.View;

class ReloadBanksListener implements View.OnClickListener {
	final BankSelectActivity activity;

	ReloadBanksListener(BankSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadPage.show();
	}
}
