/*
 * Appends one further page of orders to PaymentWaitOrderFragment when its message arrives. It
 * reaches the fragment's list, adapter and paging fields through the refresh callback that created
 * it. It first ends the list's load-more state, then either grows the list or, on an empty page,
 * rolls the page counter back.
 */
package com.ralmerex.home.order;

import android.os.Handler;
import android.os.Message;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.model.Order;

import java.util.List;

class PaymentWaitAppendHandler extends Handler {
    final PaymentWaitRefreshCallback refreshCallback;
    private final Object response;

    PaymentWaitAppendHandler(PaymentWaitRefreshCallback refreshCallback, Object response) {
        this.refreshCallback = refreshCallback;
        this.response = response;
    }

    @Override
    public void handleMessage(Message msg) {
        refreshCallback.fragment.listView.finishLoadMore();
        List<Order> orders = JsonUtils.parseOrders(response.toString());
        if (orders != null && orders.size() != 0) {
            refreshCallback.fragment.orders.addAll(orders);
            refreshCallback.fragment.adapter.setOrders(refreshCallback.fragment.orders);
            // A full page means more may follow: with pageSize 15, a page of 15 rows keeps
            // load-more on, and a page of 9 turns it off.
            if (orders.size() >= refreshCallback.fragment.pageSize) {
                refreshCallback.fragment.listView.setHasMoreData(true);
            } else {
                refreshCallback.fragment.listView.setHasMoreData(false);
                AppUtils.showToast("已经加载完全部订单");
            }
        } else {
            refreshCallback.fragment.listView.setHasMoreData(false);
            // Nothing came back, so the page index returns to its saved value; a load-more that
            // went from page 2 to 3 ends back at 2.
            refreshCallback.fragment.currentPage = refreshCallback.fragment.previousPage;
            AppUtils.showToast("已经加载完全部订单");
        }
    }
}
