/*
 * Applies one load-more response, held from construction, when a message arrives; the message
 * itself is not read. It ends the list's load-more state and parses the response into orders. It
 * then appends them to the fragment's list and adapter and decides whether more pages may follow.
 */
package com.ralmerex.home.order;

import android.os.Handler;
import android.os.Message;

import com.ralmerex.model.Order;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;

import java.util.List;

class OrderAppendHandler extends Handler {

	private final Object response;
	final OrderAllRefreshCallback callback;
	OrderAppendHandler(OrderAllRefreshCallback callback, Object response) {
		this.callback=callback;
		this.response=response;
	}

	@Override
	public void handleMessage(Message msg) {
		
		callback.fragment.listView.finishLoadMore();
		List<Order> moreOrder = JsonUtils.parseOrders(response.toString());
		if (moreOrder == null || moreOrder.size() == 0) {
			callback.fragment.listView.setHasMoreData(false);
			// An empty page rolls currentPage back to the value saved before the load.
			callback.fragment.currentPage = callback.fragment.lastPageIndex;
			AppUtils.showToast("已经加载完全部订单");
		} else {
			// 在原来基础上增加数据和适配器
			callback.fragment.orders.addAll(moreOrder);
			callback.fragment.orderAdapter.setOrders(callback.fragment.orders);
			// A full page, e.g. 10 orders with pageSize 10, means more may follow; 7 of 10 marks
			// the last page.
			if (moreOrder.size() >= callback.fragment.pageSize) {
				callback.fragment.listView.setHasMoreData(true);
			} else {
				AppUtils.showToast("已经加载完全部订单");
				callback.fragment.listView.setHasMoreData(false);
			}
		}
		
	}

}
