/*
 * Handles a tap on one order's action: it records that order's ids on the fragment, resets paging
 * to page one in reload mode, then calls receiveOrder.
 */
package com.ralmerex.home.order;

import android.view.View;

import com.ralmerex.model.Order;

class OrderActionClickListener implements View.OnClickListener {
	final OrderAllFragment fragment;

	private final Order order;

	OrderActionClickListener(OrderAllFragment fragment, Order order) {
		this.fragment = fragment;
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		// Saved so that an empty page load can later restore currentPage from lastPageIndex.
		fragment.lastPageIndex = fragment.currentPage;
		fragment.currentPage = 1;
		fragment.loadMode = fragment.modeReload;
		fragment.selectedOrderId = order.getOrder_id();
		fragment.selectedItemId = order.getItem_id();
		fragment.receiveOrder();
	}
}
