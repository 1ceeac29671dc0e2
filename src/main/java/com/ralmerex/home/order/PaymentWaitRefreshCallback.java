/*
 * Applies the result of a paged request to PaymentWaitOrderFragment, branching on the fragment's
 * loadType. A load-more reply is handed to PaymentWaitAppendHandler. Refresh and reload replies
 * replace fragment.orders and reset the adapter. An empty result sets loadState 4 and asks the
 * fragment to show its load-page state.
 */
package com.ralmerex.home.order;

import com.ralmerex.util.SessionUtils;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.example.online.R;
import net.tsz.afinal.http.AjaxCallBack;

class PaymentWaitRefreshCallback extends AjaxCallBack<Object> {
    final PaymentWaitOrderFragment fragment;

    PaymentWaitRefreshCallback(PaymentWaitOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int errorNo, Object strMsg) {
        // Any failure restores the page index saved before the request, then ends whichever
        // gesture started it; modeInit ends none.
        fragment.currentPage = fragment.previousPage;
        if (fragment.loadType == fragment.modeRefresh) {
            fragment.refreshLayout.refreshFinish(1);
        }
        if (fragment.loadType == fragment.modeLoadMore) {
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
        if (fragment.loadType == fragment.modeRefresh) {
            fragment.refreshLayout.refreshFinish(0);
        }
        if (t != null) {
            if (fragment.loadType == fragment.modeLoadMore) {
                // A further page is appended after a short delay
                new PaymentWaitAppendHandler(this,t).sendEmptyMessageDelayed(0, 1500);
            } else {
                // For modeRefresh and modeInit the parsed page replaces the whole list rather than
                // adding to it.
                fragment.orders = JsonUtils.parseOrders(t.toString());
                if (fragment.orders != null && fragment.orders.size() > 0) {
                    AppUtils.log("返回：" + fragment.orders.size());
                    fragment.adapter.setOrders(fragment.orders);
                    // Load-more stays on only after a full page, for example 15 of 15 rows.
                    if (fragment.orders.size() >= fragment.pageSize) {
                        fragment.listView.setHasMoreData(true);
                    } else {
                        fragment.listView.setHasMoreData(false);
                    }
                } else {
                    fragment.loadState = 4;
                    fragment.showLoadPageState();
                }
            }
        } else {
            // A null reply shows the load-page state without changing loadState.
            fragment.showLoadPageState();
        }
        super.onSuccess(t);
    }
}
