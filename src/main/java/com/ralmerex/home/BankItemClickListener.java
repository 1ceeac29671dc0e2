/*
 * Handles a tap in BankSelectActivity's bank list. A non-empty flag hands the bank back to the
 * activity through onBankClick; otherwise the bank is passed to WithdrawalsActivity and the list
 * screen closes.
 */
package com.ralmerex.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.ralmerex.model.Bank;

class BankItemClickListener implements AdapterView.OnItemClickListener {
	final BankSelectActivity activity;

	BankItemClickListener(BankSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bank bank = activity.banks.get(position);
		if (!TextUtils.isEmpty(activity.flag)) {
			activity.onBankClick(bank);
			return;
		}
		activity.startActivity(new Intent(activity, WithdrawalsActivity.class).putExtra("bank", bank));
		activity.finish();
	}
}
