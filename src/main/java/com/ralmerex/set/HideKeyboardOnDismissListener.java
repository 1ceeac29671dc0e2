/*
 * When its dialog closes, hides the soft keyboard through the given EditText's window token, so
 * the keyboard opened for that field does not stay on screen.
 */
package com.ralmerex.set;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class HideKeyboardOnDismissListener implements DialogInterface.OnDismissListener {
	final CartActivity.CartAdapter adapter;
	private final InputMethodManager manager;
	private final EditText editText;

	HideKeyboardOnDismissListener(CartActivity.CartAdapter adapter, InputMethodManager manager, EditText editText) {
		this.adapter = adapter;
		this.manager = manager;
		this.editText = editText;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Flag 0 sets no hide-only-if-implicit condition, so the keyboard is hidden even if it was
		// shown explicitly.
		manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
