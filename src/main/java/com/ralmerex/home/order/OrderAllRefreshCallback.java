/*
 * Handles the HTTP reply for the order list of OrderAllFragment. In load-more mode the result goes
 * to an OrderAppendHandler after a 1500 ms delay. In any other mode the parsed orders replace the
 * list. On failure, currentPage is reset to lastPageIndex and the matching refresh or load-more
 * indicator is closed.
 */
package com.ralmerex.home.order;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;
import com.example.online.R;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 列表处理器
 */
class OrderAllRefreshCallback extends AjaxCallBack<Object> {

	final OrderAllFragment fragment;

	OrderAllRefreshCallback(OrderAllFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onFailure(int errorNo, Object strMsg) {
		fragment.currentPage = fragment.lastPageIndex;
		if (fragment.loadMode == fragment.modeRefresh) {
			fragment.refreshLayout.refreshFinish(1);
		}
		if (fragment.loadMode == fragment.modeLoadMore) {
			fragment.listView.finishLoadMore();
		}
		if (errorNo == 401) {
			SessionUtils.onUnauthorized(fragment.getActivity());
		}
		AppUtils.showToast(R.string.abnormal_network);
		super.onFailure(errorNo, strMsg);
	}

	@Override
	public void onSuccess(Object t) {
		if (fragment.loadMode == fragment.modeRefresh) {
			fragment.refreshLayout.refreshFinish(0);
		}
		if (t != null) {
			if (fragment.loadMode == fragment.modeLoadMore) {
				new OrderAppendHandler(this, t).sendEmptyMessageDelayed(0,1500);
			} else {
				fragment.orders = JsonUtils.parseOrders(t.toString());
				// Unlike LoadMoreOrdersCallback, an empty or null list calls showLoadPageState
				// without setting loadState first.
				if (fragment.orders != null && fragment.orders.size() > 0) {
					// For example, with pageSize 10, a reply of 10 orders keeps load-more on and a
					// reply of 3 turns it off.
					if (fragment.orders.size() >= fragment.pageSize) {
						fragment.listView.setHasMoreData(true);
					} else {
						fragment.listView.setHasMoreData(false);
					}
					AppUtils.log("返回："+fragment.orders.size());
					fragment.orderAdapter.setOrders(fragment.orders);
				} else {
					fragment.showLoadPageState();
				}
			}
		} else {
			fragment.showLoadPageState();
		}
		super.onSuccess(t);
	}

}
