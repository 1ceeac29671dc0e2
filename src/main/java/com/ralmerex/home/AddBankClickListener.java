/*
 * Opens BankEditActivity to add a new card, passing the selecting activity's addCode as the flag
 * extra.
 */
package com.ralmerex.home;

import android.content.Intent;
import android.view.View;

class AddBankClickListener implements View.OnClickListener {
	final BankSelectActivity activity;

	AddBankClickListener(BankSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, BankEditActivity.class).putExtra("flag", activity.addCode));
	}
}
