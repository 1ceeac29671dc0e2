/*
 * Delete button of a cart row: it only opens a confirm dialog, and the Cart is removed through
 * ConfirmDeleteListener once the user confirms.
 */
package com.ralmerex.set;

import android.view.View;

import com.ralmerex.model.Cart;
import com.ralmerex.myview.ConfirmDialog;

class DeleteCartItemListener implements View.OnClickListener {
	final CartActivity.CartAdapter adapter;
	private final CartActivity.CartAdapter.CartViewHolder holder;

	DeleteCartItemListener(CartActivity.CartAdapter adapter, CartActivity.CartAdapter.CartViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// The tag is read at click time, so the Cart is whichever one the holder is bound to now.
		Cart cart = (Cart) holder.deleteView.getTag();
		new ConfirmDialog(adapter.context).builder().setMessage("确定删除该商品？")
				.setOnConfirmListener(new ConfirmDeleteListener(this, cart))
				.show();
	}
}
