/*
 * Runs once a bank-card request succeeds and opens the bank selection screen from the
 * BankEditActivity given to the constructor.
 */
package com.ralmerex.home;

import android.content.Intent;

import com.ralmerex.store.ResultCallback;

class AddBankCallback extends ResultCallback {

	AddBankCallback(BankEditActivity activity) {
		super(activity);
	}

	@Override
	protected void onSuccess() {
		activity.startActivity(new Intent(activity, BankSelectActivity.class));
	}
}
