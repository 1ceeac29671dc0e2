/*
 * Closes the dialog passed in at construction when its button is clicked.
 */
package com.ralmerex.set;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final CartActivity.CartAdapter adapter;
	private final Dialog dialog;

	DismissDialogListener(CartActivity.CartAdapter adapter, Dialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
