package com.ralmerex.set;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ralmerex.model.Cart;
import com.ralmerex.util.AppUtils;

/**
 * Plus button. The limit is the cart's saved count plus getStore_num, so it adds one until the
 * field reaches that limit.
 */
class IncreaseQuantityListener implements View.OnClickListener {
	final CartActivity.CartAdapter adapter;
	private final EditText quantityEdit;
	private final Cart cart;

	IncreaseQuantityListener(CartActivity.CartAdapter adapter, EditText quantityEdit, Cart cart) {
		this.adapter = adapter;
		this.quantityEdit = quantityEdit;
		this.cart = cart;
	}

	@Override
	public void onClick(View v) {
		if (!TextUtils.isEmpty(quantityEdit.getText())) {
			adapter.quantity = Integer.valueOf(quantityEdit.getText().toString());
			int store = cart.getStore_num() + cart.getNums();
			// Example: a saved count of 3 with getStore_num 0 gives a limit of 3, so at 3 the toast
			// says 3 and nothing changes.
			if (store > adapter.quantity) {
				adapter.quantity++;
				quantityEdit.setText("" + adapter.quantity);
			} else {
				AppUtils.showToast("库存紧张，最多只能买" + store + "件哦~");
			}
		}
	}
}
