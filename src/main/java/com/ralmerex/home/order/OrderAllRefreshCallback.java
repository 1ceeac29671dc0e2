package com.ralmerex.home.order;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;
import com.example.online.R;

import net.afinal.f.a_2;

/**
 * 列表处理器
 */
class OrderAllRefreshCallback extends a_2<Object> {

	final OrderAllFragment outer;

	OrderAllRefreshCallback(OrderAllFragment outer) {
		this.outer = outer;
	}

	@Override
	public void a() {
		super.a();
	}

	@Override
	public void a(int errorNo, Object strMsg) {
		outer.pageIndex4 = outer.lastPageIndex;
		if (outer.loadMode == -1) {
			outer.refreshLayout.refreshFinish(1);
		}
		if (outer.loadMode == -2) {
			outer.listView.finishLoadMore();
		}
		if (errorNo == 401) {
			SessionUtils.onUnauthorized(outer.getActivity());
		}
		AppUtils.showToast(R.string.abnormal_network);
		super.a(errorNo, strMsg);
	}

	@Override
	public void a(Object t) {
		if (outer.loadMode == -1) {
			outer.refreshLayout.refreshFinish(0);
		}
		if (t != null) {
			if (outer.loadMode == -2) {
				new OrderAppendHandler(this, t).sendEmptyMessageDelayed(0,1500);
			} else {
				outer.orders = JsonUtils.parseOrders(t.toString());
				if (outer.orders != null && outer.orders.size() > 0) {
					if (outer.orders.size() >= outer.pageSize) {
						outer.listView.setHasMoreData(true);
					} else {
						outer.listView.setHasMoreData(false);
					}
					AppUtils.log("返回："+outer.orders.size());
					outer.orderAdapter.setOrders(outer.orders);
				} else {
					outer.showLoadPageState();
				}
			}
		} else {
			outer.showLoadPageState();
		}
		super.a(t);
	}

}
