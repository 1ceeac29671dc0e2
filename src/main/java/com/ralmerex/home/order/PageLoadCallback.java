/*
 * Completes a refresh, load-more or reload request for DeliverWaitOrderFragment, branching on the
 * loadMode the fragment set before sending. A failure restores the saved page and stops whichever
 * spinner was running. A successful load-more is handed to LoadMoreHandler after a delay, and the
 * other modes replace the order list and set the load-more footer from its size.
 */
package com.ralmerex.home.order;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;
import com.example.online.R;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 加载分页订单回调
 */
class PageLoadCallback extends AjaxCallBack<Object> {

    final DeliverWaitOrderFragment fragment;

    PageLoadCallback(DeliverWaitOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int errorNo, Object strMsg) {
        // Undoes the page change made before the request; e.g. a failed load-more from page 2 goes
        // back from 3 to 2.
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
    public void onSuccess(Object result) {
        if (fragment.loadMode == fragment.modeRefresh) {
            fragment.refreshLayout.refreshFinish(0);
        }
        if (result != null) {
            AppUtils.log(">>>" + result.toString());
            if (fragment.loadMode == fragment.modeLoadMore) {
                // The append runs 1500 ms later through LoadMoreHandler, which also stops the
                // footer spinner.
                new LoadMoreHandler(this, result).sendEmptyMessageDelayed(0, 1500);
            } else {
                fragment.orders = JsonUtils.parseOrders(result.toString());
                if (fragment.orders != null
                        && fragment.orders.size() > 0) {
                    // A full page keeps load-more on; e.g. with pageSize 15, 15 orders turn it on
                    // and 12 turn it off.
                    if (fragment.orders.size() >= fragment.pageSize) {
                        fragment.listView.setHasMoreData(true);
                    } else {
                        fragment.listView.setHasMoreData(false);
                    }
                    fragment.orderAdapter.setOrders(fragment.orders);
                    AppUtils.log("返回：" + fragment.orders.size());
                } else {
                    fragment.loadState = 4;
                    fragment.showLoadPageState();
                }
            }
        } else {
            // A null body leaves loadState unchanged before the page state is redrawn.
            fragment.showLoadPageState();
        }
        super.onSuccess(result);
    }
}
