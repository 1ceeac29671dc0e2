/*
 * Opens the adapter's quantity dialog for the Cart tagged on the row's itemView, but only when the
 * network is available; offline it shows the not-network toast and nothing opens.
 */
package com.ralmerex.set;

import android.view.View;
import android.widget.TextView;

import com.ralmerex.model.Cart;
import com.ralmerex.util.AppUtils;
import com.example.online.R;

class CartItemClickListener implements View.OnClickListener {
	final CartActivity.CartAdapter adapter;
	private final CartActivity.CartAdapter.CartViewHolder holder;

	CartItemClickListener(CartActivity.CartAdapter adapter, CartActivity.CartAdapter.CartViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
			return;
		}
		Cart cart = (Cart) holder.itemView.getTag();
		// The clicked view is cast to TextView, so this listener only works on a TextView.
		adapter.showQuantityDialog((TextView)v, cart);
	}
}
