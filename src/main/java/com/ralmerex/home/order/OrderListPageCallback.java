/*
 * Callback for a paged order request on the all-orders page; it writes fragment.orders and
 * fragment.loadState in the same way as OrderListLoadCallback, using 3 for failure, 4 for empty
 * and 5 for data.
 */
package com.ralmerex.home.order;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 分页加载订单
 */
class OrderListPageCallback extends AjaxCallBack<Object> {

    final OrderAllFragment fragment;

    OrderListPageCallback(OrderAllFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int errorNo, Object strMsg) {
        if (errorNo == 401) {
            SessionUtils.onUnauthorized(this.fragment.getActivity());
        }
        // Failures always end at code 3, whether or not the 401 branch ran.
        this.fragment.loadState = 3;
        super.onFailure(errorNo, strMsg);
    }

    @Override
    public void onSuccess(Object result) {
        // Starts at 5 and falls to 4 on a null result or an empty or null parse, so exactly one of
        // 4 or 5 remains after a reply.
        this.fragment.loadState = 5;
        if (result != null) {
            AppUtils.log("返回结果：" + result.toString());
            // Assigning here replaces any previously loaded orders rather than appending to them.
            this.fragment.orders = JsonUtils.parseOrders(result.toString());
            if (this.fragment.orders != null
                    && this.fragment.orders.size() > 0) {
                AppUtils.log("返回：" + this.fragment.orders.size());
            } else {
                this.fragment.loadState = 4;
            }
        } else {
            this.fragment.loadState = 4;
        }
        super.onSuccess(result);
    }
}
