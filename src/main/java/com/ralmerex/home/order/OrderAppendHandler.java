package com.ralmerex.home.order;

import android.os.Handler;
import android.os.Message;

import com.ralmerex.model.Order;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;

import java.util.List;

class OrderAppendHandler extends Handler {

	private final Object t;
	final OrderAllRefreshCallback outer;
	OrderAppendHandler(OrderAllRefreshCallback outer, Object t) {
		this.outer=outer;
		this.t=t;
	}

	@Override
	public void handleMessage(Message msg) {
		
		outer.outer.listView.finishLoadMore();
		List<Order> moreOrder = JsonUtils.parseOrders(t.toString());
		if (moreOrder == null || moreOrder.size() == 0) {
			outer.outer.listView.setHasMoreData(false);
			outer.outer.pageIndex4 = outer.outer.lastPageIndex;
			AppUtils.showToast("已经加载完全部订单");
		} else {
			// 在原来基础上增加数据和适配器
			outer.outer.orders.addAll(moreOrder);
			outer.outer.orderAdapter.setOrders(outer.outer.orders);
			if (moreOrder.size() >= outer.outer.pageSize) {
				outer.outer.listView.setHasMoreData(true);
			} else {
				AppUtils.showToast("已经加载完全部订单");
				outer.outer.listView.setHasMoreData(false);
			}
		}
		
	}

}
