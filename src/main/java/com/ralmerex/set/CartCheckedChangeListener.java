/*
 * Keeps the cart screen's selection, subtotal and checkout count in step with one row's checkbox.
 * Checking marks the Cart with setIsOk(1), adds it to the activity's selectedCarts only once, and
 * adds price times quantity to subtotal. Unchecking a selected Cart removes it, sets 0 and
 * subtracts the same amount. In every case the total text and the settle button are then redrawn
 * from that shared activity state.
 */
package com.ralmerex.set;

import android.widget.CompoundButton;

import com.ralmerex.model.Cart;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.MoneyUtil;

class CartCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final CartActivity.CartAdapter adapter;
	private final int position;
	private final CartActivity.CartAdapter.CartViewHolder holder;

	CartCheckedChangeListener(CartActivity.CartAdapter adapter, int position,
			CartActivity.CartAdapter.CartViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		AppUtils.log("position>>>" + position);
		// The Cart comes from the checkbox tag, not from position, which is only logged, so the
		// adapter must tag the checkbox before this can fire.
		Cart cart = (Cart) holder.checkBox.getTag();
		if (isChecked) {
			cart.setIsOk(1);
			if (!adapter.activity.selectedCarts.contains(cart)) {
				adapter.activity.selectedCarts.add(cart);
				adapter.activity.subtotal = MoneyUtil.add(adapter.activity.subtotal, cart.getCprice() * cart.getNums());
			}
			// Ticks select-all once the counts match, e.g. 3 selected of 3 rows.
			if(adapter.activity.selectedCarts.size() == adapter.carts.size())
				adapter.activity.checkAllBox.setChecked(true);
			AppUtils.log("添加了>>>" + position);
			AppUtils.log("mCarts.size()>>>"
					+ adapter.activity.selectedCarts.size());
			AppUtils.log("carts.size()>>>" + adapter.carts.size());
			
		} else {
			if (adapter.activity.selectedCarts.contains(cart)) {
				adapter.activity.selectedCarts.remove(cart);
				cart.setIsOk(0);
				AppUtils.log("移除了>>>" + position);
				// Any deselection of a selected Cart clears select-all.
				adapter.activity.checkAllBox.setChecked(false);
				AppUtils.log("mCarts.size()>>>"
						+ adapter.activity.selectedCarts.size());
				AppUtils.log("carts.size()>>>"
						+ adapter.carts.size());
				adapter.activity.subtotal = MoneyUtil.subtract(adapter.activity.subtotal,
						cart.getCprice() * cart.getNums());
			}
		}
		
		adapter.activity.totalText.setText("￥" + AppUtils.formatPrice(adapter.activity.subtotal));
		int totalQuantity = 0;
		for (int i = 0; i < adapter.activity.selectedCarts.size(); i++) {
			totalQuantity += adapter.activity.selectedCarts.get(i).getNums();
		}
		adapter.activity.settleButton.setText("结算("+totalQuantity+")");
	}
}
