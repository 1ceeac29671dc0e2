/*
 * Appends the next page of orders to PageLoadCallback's fragment when its delayed message fires,
 * parsing the reply body it captured at construction only at that point.
 */
package com.ralmerex.home.order;

import android.os.Handler;
import android.os.Message;

import com.ralmerex.model.Order;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;

import java.util.List;

/**
 * 延迟追加下一页订单
 */
class LoadMoreHandler extends Handler {

    final PageLoadCallback owner;
    private final Object data;

    LoadMoreHandler(PageLoadCallback owner, Object data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.fragment.listView.finishLoadMore();
        List<Order> moreOrders = JsonUtils.parseOrders(data.toString());
        if (moreOrders == null || moreOrders.size() == 0) {
            owner.fragment.listView.setHasMoreData(false);
            // An empty page means the request went past the last page, so the page counter is
            // rolled back to the value saved before the increment in onLoadMore.
            owner.fragment.currentPage = owner.fragment.lastPageIndex;
            AppUtils.showToast("已经加载完全部订单");
        } else {
            owner.fragment.orders.addAll(moreOrders);
            owner.fragment.orderAdapter.setOrders(owner.fragment.orders);
            // A full page means more may follow; e.g. with pageSize 15, 15 new orders keep
            // load-more on, while 9 turn it off and show the end-of-list toast.
            if (moreOrders.size() >= owner.fragment.pageSize) {
                owner.fragment.listView.setHasMoreData(true);
            } else {
                AppUtils.showToast("已经加载完全部订单");
                owner.fragment.listView.setHasMoreData(false);
            }
        }
    }
}
