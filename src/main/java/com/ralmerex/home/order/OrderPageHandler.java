/*
 * Applies a delayed load-more reply for the all-orders page on the main looper. It parses the
 * stored result into orders, appends them to the fragment's list and adapter, and sets whether
 * more pages remain; an empty page instead restores currentPage from lastPageIndex.
 */
package com.ralmerex.home.order;

import android.os.Handler;
import android.os.Message;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.model.Order;

import java.util.List;

class OrderPageHandler extends Handler {

	final LoadMoreOrdersCallback callback;
	private final Object result;

	OrderPageHandler(LoadMoreOrdersCallback callback, Object result) {
		super();
		this.callback = callback;
		this.result = result;
	}

	@Override
	public void handleMessage(Message msg) {
		// Closing the footer first keeps it from spinning whatever the reply holds.
		callback.fragment.listView.finishLoadMore();
		List<Order> list = JsonUtils.parseOrders(result.toString());
		if (list == null || list.size() == 0) {
			callback.fragment.listView.setHasMoreData(false);
			// Nothing came back, so the page index goes back to its value from before the request.
			callback.fragment.currentPage = callback.fragment.lastPageIndex;
			AppUtils.showToast("已经加载完全部订单");
		} else {
			callback.fragment.orders.addAll(list);
			callback.fragment.orderAdapter
					.setOrders(callback.fragment.orders);
			// With pageSize 15, a 15-order page keeps load-more on, while 9 orders marks the end
			// and shows the all-loaded toast.
			if (list.size() >= callback.fragment.pageSize)
				callback.fragment.listView.setHasMoreData(true);
			else {
				AppUtils.showToast("已经加载完全部订单");
				callback.fragment.listView.setHasMoreData(false);
			}
		}
	}

}
