/*
 * Keeps the card number field grouped in blocks of four separated by spaces while the user types.
 */
package com.ralmerex.home;

import android.text.Editable;
import android.text.TextWatcher;

class CardNoWatcher implements TextWatcher {
	final BankEditActivity activity;

	CardNoWatcher(BankEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Spaces are stripped, then one is added after every four characters that have more after
		// them, so "12345678" becomes "1234 5678", with no trailing space.
		String text = s.toString().replace(" ", "").replaceAll("(.{4})(?=.)", "$1 ");
		// setText fires this watcher again, but the already-formatted text then comes out
		// unchanged, which ends the recursion; the cursor is moved to the end.
		if (!text.equals(s.toString())) {
			activity.cardNoEdit.setText(text);
			activity.cardNoEdit.setSelection(text.length());
		}
	}
}
