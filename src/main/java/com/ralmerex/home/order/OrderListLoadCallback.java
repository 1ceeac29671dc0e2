/*
 * Callback for the all-orders page's first order request. It stores parsed orders in
 * fragment.orders and sets fragment.loadState to 3 on failure, 4 when nothing was parsed, and 5
 * when there are orders, for the fragment to turn into a page state.
 */
package com.ralmerex.home.order;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;

import net.tsz.afinal.http.AjaxCallBack;

class OrderListLoadCallback extends AjaxCallBack<Object> {

	final OrderAllFragment fragment;

	OrderListLoadCallback(OrderAllFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int errorNo, Object strMsg) {
		if (errorNo == 401) {
			SessionUtils.onUnauthorized(fragment.getActivity());
		}
		// Any failure, including a 401 already sent to the session handler, gives code 3.
		fragment.loadState = 3;
		super.onFailure(errorNo, strMsg);
	}

	@Override
	public void onSuccess(Object result) {
		// Optimistic start at 5; the checks below lower it to 4 when the reply is null or parses
		// to no orders.
		fragment.loadState = 5;
		if (result != null) {
			AppUtils.log("返回结果：" + result.toString());
			// Replaces the fragment's list outright, so a null parse leaves orders null as well as
			// the code at 4.
			fragment.orders = JsonUtils.parseOrders(result.toString());// 获取订单集合
			if (fragment.orders == null || fragment.orders.size() <= 0) {
				fragment.loadState = 4;
			} else {
				AppUtils.log("返回：" + fragment.orders.size());
			}
		} else {
			fragment.loadState = 4;
		}
		super.onSuccess(result);
	}
}
