/*
 * Keeps an amount field to at most two digits after the decimal point as the user types, and turns
 * a lone "." into "0.". The watched field is either the activity's firstInput or a field passed
 * in.
 */
package com.ralmerex.store;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ralmerex.util.AppUtils;

/**
 * 金额输入框监听器，最多保留两位小数
 */
class AprofitInputWatcher implements TextWatcher {
	final AprofitActivity activity;
	private final EditText input;


	AprofitInputWatcher(AprofitActivity activity) {
		this(activity, activity.firstInput);
	}

	AprofitInputWatcher(AprofitActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		AppUtils.log(">>>" + s);
		AppUtils.log(">>>" + start);
		AppUtils.log(">>>" + before);
		AppUtils.log(">>>" + count);
		String text;
		if (!TextUtils.isEmpty(s)) {
			text = s.toString();
			// A lone dot becomes "0." with the cursor at the end. The trim check below then finds
			// nothing to cut, since "0." has no digits after the dot.
			if (text.equals(".")) {
				text = "0.";
				input.setText(text);
				input.setSelection(text.length());
			}
			if (text.contains(".")) {
				int posDot = text.indexOf(".");
				// This keeps the dot plus two digits. For "12.345", posDot is 2 and 5 < 6, so the
				// text becomes "12.34" and the cursor moves to its end.
				if (posDot + 3 < text.length()) {
					text = text.substring(0, posDot + 3);
					input.setText(text);
					input.setSelection(text.length());
				}
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

}
