/*
 * Limits an amount input to at most two decimal places and turns a lone "." into "0.".
 */
package com.ralmerex.store;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class PayPriceWatcher implements TextWatcher {
	final EditText priceInput;

	PayPriceWatcher(MyPayActivity activity) {
		this(activity.priceInput);
	}

	PayPriceWatcher(EditText priceInput) {
		this.priceInput = priceInput;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String text = s.toString();
		if (text.equals("."))
			text = "0.";
		// Cuts the text two digits after the point. For "12.345" the point is at index 2, and
		// since 2+3=5 is less than the length 6, the text becomes "12.34".
		if (text.contains(".") && text.indexOf(".") + 3 < text.length())
			text = text.substring(0, text.indexOf(".") + 3);
		// Text is written back only when it changed, so the change event raised by setText finds
		// nothing to alter and does not loop. The cursor is then moved to the end.
		if (!text.equals(s.toString())) {
			priceInput.setText(text);
			priceInput.setSelection(text.length());
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
