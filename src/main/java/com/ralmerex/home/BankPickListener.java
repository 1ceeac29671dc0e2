/*
 * Puts the bank name tapped in an ActionSheet into BankEditActivity's name field and closes the
 * sheet; banks must be the same array the sheet lists, because position indexes into it.
 */
package com.ralmerex.home;

import android.view.View;
import android.widget.AdapterView;

import com.ralmerex.myview.ActionSheet;

class BankPickListener implements AdapterView.OnItemClickListener {
	final BankEditActivity activity;
	final String[] banks;
	final ActionSheet sheet;

	BankPickListener(BankEditActivity activity, String[] banks, ActionSheet sheet) {
		this.activity = activity;
		this.banks = banks;
		this.sheet = sheet;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.bankNameView.setText(banks[position]);
		sheet.dismiss();
	}
}
