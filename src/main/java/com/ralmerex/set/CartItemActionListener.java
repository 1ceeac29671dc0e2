/*
 * Passes the Cart tagged on the row's itemView to the activity's removeCart, so the row must be
 * tagged before a click.
 */
package com.ralmerex.set;

import android.view.View;

import com.ralmerex.model.Cart;

class CartItemActionListener implements View.OnClickListener {
	final CartActivity.CartAdapter adapter;
	private final CartActivity.CartAdapter.CartViewHolder holder;

	CartItemActionListener(CartActivity.CartAdapter adapter, CartActivity.CartAdapter.CartViewHolder holder) {
		this.adapter = adapter;
        this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		Cart cart = (Cart) holder.itemView.getTag();
		adapter.activity.removeCart(cart);
	}
}
