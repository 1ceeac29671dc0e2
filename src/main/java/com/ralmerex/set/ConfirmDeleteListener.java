/*
 * Confirm handler of the delete dialog: hands the Cart captured when the dialog was built to the
 * activity's deleteCart, reached through the parent listener's adapter.
 */
package com.ralmerex.set;

import android.view.View;

import com.ralmerex.model.Cart;

class ConfirmDeleteListener implements View.OnClickListener {
	final DeleteCartItemListener parent;
	private final Cart cart;

	ConfirmDeleteListener(DeleteCartItemListener parent, Cart cart) {
		this.parent = parent;
		this.cart = cart;
	}

	@Override
	public void onClick(View v) {
		parent.adapter.activity.deleteCart(cart);
	}
}
