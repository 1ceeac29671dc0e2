/*
 * Focuses the card number field and opens the soft keyboard for it once the timer fires.
 */
package com.ralmerex.home;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class DelayedInitTask extends TimerTask {
	final BankEditActivity activity;

	DelayedInitTask(BankEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// A TimerTask runs on the timer's own thread, so the view work is posted to the UI thread,
		// where views may be touched.
		activity.runOnUiThread(() -> {
			activity.cardNoEdit.requestFocus();
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.showSoftInput(activity.cardNoEdit, 0);
		});
	}
}
