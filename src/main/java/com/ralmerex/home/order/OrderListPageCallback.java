package com.ralmerex.home.order;

import android.os.Handler;

import com.ralmerex.utils.AppUtils;
import com.ralmerex.utils.JsonUtils;
import com.ralmerex.utils.SessionUtils;
import com.example.online.R;

import net.afinal.f.a_2;

class OrderListPageCallback extends a_2<Object> {
	final OrderAllFragment fragment;

	OrderListPageCallback(OrderAllFragment fragment) {
		super();
		this.fragment = fragment;
	}

	// loadMode: -1 下拉刷新, -2 加载更多
	@Override
	public void a(int errorNo, Object strMsg) {
		fragment.pageIndex4 = fragment.lastPageIndex;
		if (fragment.loadMode == -1) {
			fragment.refreshLayout.setRefreshState(1);
		}
		if (fragment.loadMode == -2) {
			fragment.listView.stopLoadMore();
		}
		if (errorNo == 401) {
			SessionUtils.logout(fragment.r());
		}
		AppUtils.showToastRes(R.string.abnormal_network);
		super.a(errorNo, strMsg);
	}

	@Override
	public void a(Object result) {
		if (fragment.loadMode == -1) {
			fragment.refreshLayout.setRefreshState(0);
		}
		if (result != null) {
			if (fragment.loadMode == -2) {
				Handler handler = new OrderPageHandler(this, result);
				handler.sendEmptyMessageDelayed(0, 1500);
			} else {
				fragment.orders = JsonUtils
						.parseOrders(result.toString());
				if (fragment.orders == null || fragment.orders.size() <= 0) {
					fragment.showLoadPageState();
				} else {
					if (fragment.orders.size() >= fragment.pageSize)
						fragment.listView.setHasMoreData(true);
					else
						fragment.listView.setHasMoreData(false);
					AppUtils.logDebug("返回：" + fragment.orders.size());
					fragment.orderAdapter.setData(fragment.orders);
				}
			}
		} else {
			fragment.showLoadPageState();
		}
		super.a(result);
	}
}
