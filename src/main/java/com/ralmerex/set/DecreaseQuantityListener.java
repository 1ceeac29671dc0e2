/*
 * Minus button of the quantity field: parses the field into adapter.quantity and lowers it by one
 * only when it is above 1, so this button never takes the field below 1.
 */
package com.ralmerex.set;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

class DecreaseQuantityListener implements View.OnClickListener {
	final CartActivity.CartAdapter adapter;
	private final EditText quantityEdit;

	DecreaseQuantityListener(CartActivity.CartAdapter adapter, EditText quantityEdit) {
		this.adapter = adapter;
		this.quantityEdit = quantityEdit;
	}

	@Override
	public void onClick(View v) {
		if (!TextUtils.isEmpty(quantityEdit.getText())) {
			// The field must hold a plain integer here; other text makes Integer.valueOf throw.
			adapter.quantity = Integer.valueOf(quantityEdit.getText().toString());
			if (adapter.quantity > 1) {
				adapter.quantity--;
				quantityEdit.setText("" + adapter.quantity);
			}
		}
	}
}
