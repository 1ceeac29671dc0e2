package com.ralmerex.home.order;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;
import com.example.online.R;

import net.afinal.f.a_2;

/**
 * 加载分页订单回调
 */
class PageLoadCallback extends a_2<Object> {

    final DeliverWaitOrderFragment fragment;

    PageLoadCallback(DeliverWaitOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(int errorNo, Object strMsg) {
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
        super.a(errorNo, strMsg);
    }

    @Override
    public void a(Object result) {
        if (fragment.loadMode == fragment.modeRefresh) {
            fragment.refreshLayout.refreshFinish(0);
        }
        if (result != null) {
            AppUtils.log(">>>" + result.toString());
            if (fragment.loadMode == fragment.modeLoadMore) {
                new LoadMoreHandler(this, result).sendEmptyMessageDelayed(0, 1500);
            } else {
                fragment.orders = JsonUtils.parseOrders(result.toString());
                if (fragment.orders != null
                        && fragment.orders.size() > 0) {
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
            fragment.showLoadPageState();
        }
        super.a(result);
    }
}
