/*
 * Confirm button of the quantity dialog. Empty input does nothing and the dialog stays open;
 * otherwise the dialog closes and the typed number decides: 0 deletes the Cart, the current count
 * changes nothing, and any other value goes to the activity's updateQuantity.
 */
package com.ralmerex.set;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralmerex.model.Cart;

class QuantityEditConfirmListener implements View.OnClickListener {
	final CartActivity.CartAdapter adapter;
	private final EditText editText;
	private final Dialog dialog;
	private final Cart cart;
	private final TextView quantityView;

	QuantityEditConfirmListener(CartActivity.CartAdapter adapter, EditText editText, Dialog dialog, Cart cart,
			TextView quantityView) {
		this.adapter = adapter;
		this.editText = editText;
		this.dialog = dialog;
		this.cart = cart;
		this.quantityView = quantityView;
	}

	@Override
	public void onClick(View v) {
		if (!TextUtils.isEmpty(editText.getText().toString())) {
			dialog.dismiss();
			int quantity = Integer.valueOf(editText.getText().toString());
			if (quantity == 0) {
				adapter.activity.deleteCart(cart);
			} else if (quantity != cart.getNums()) {
				// Set before updateQuantity so it holds the old line amount while that call runs,
				// e.g. 3 items at 10.0 gives 30.0.
				adapter.activity.previousItemAmount = cart.getNums() * cart.getCprice();
				adapter.activity.updateQuantity(quantity, cart, quantityView);
			}
		}
	}
}
