package com.ralmerex.home.order;

import android.view.View;

import com.ralmerex.model.Order;

class OrderActionClickListener implements View.OnClickListener {
	final OrderAllFragment outer;

	private final Order order;

	OrderActionClickListener(OrderAllFragment outer, Order order) {
		this.outer = outer;
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		outer.lastPageIndex = outer.pageIndex4;
		outer.pageIndex4 = 1;
		outer.loadMode = -3;
		outer.selectedOrderId = order.getOrder_id();
		outer.selectedItemId = order.getItem_id();
		outer.receiveOrder();
	}
}
