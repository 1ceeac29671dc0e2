/*
 * Calls BankEditActivity.deleteBank when the delete confirmation button is clicked.
 */
package com.ralmerex.home;

import android.view.View;

class DeleteConfirmListener implements View.OnClickListener {
	final BankEditActivity activity;

	DeleteConfirmListener(BankEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.deleteBank();
	}
}
