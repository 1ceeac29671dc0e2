/*
 * Handles one page of goods for GoodsActivity: a refresh replaces the list and a load-more appends
 * to it, which one is decided by comparing mode with activity.refreshMode. Failures and empty
 * load-more pages restore pageIndex to previousPage, so the same page is requested again next
 * time.
 */
package com.ralmerex.home;

import com.ralmerex.model.Product;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;

import net.tsz.afinal.http.AjaxCallBack;

import java.util.List;

class GoodsPageCallback extends AjaxCallBack<Object> {
    final GoodsActivity activity;
    private final int mode;

    GoodsPageCallback(GoodsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    /**
     * Stops whichever spinner started the request; the result is 1 for a failure, 2 for an empty
     * refresh and 0 otherwise.
     */
    private void finish(int result) {
        if (mode == activity.refreshMode) {
            activity.refreshLayout.refreshFinish(result);
        } else {
            activity.contentListView.finishLoadMore();
        }
    }

    @Override
    public void onFailure(int errorNo, Object msg) {
        if (errorNo == 401) {
            SessionUtils.onUnauthorized(activity);
        }
        AppUtils.showToast("数据异常");
        activity.pageIndex = activity.previousPage;
        finish(1);
    }

    @Override
    public void onSuccess(Object t) {
        List<Product> list = t == null ? null : JsonUtils.parseProductList(t.toString());
        if (list == null) {
            // An unparsable reply is treated as a failure with code 0, so the 401 handling does
            // not run.
            onFailure(0, t);
            return;
        }
        if (mode == activity.refreshMode) {
            activity.products = list;
        } else if (list.isEmpty()) {
            activity.pageIndex = activity.previousPage;
            AppUtils.showToast("没有更多商品了");
        } else {
            activity.products.addAll(list);
        }
        activity.productAdapter.setData(activity.products);
        // A full page suggests there is more: with pageSize 10, a page of 10 items keeps load-more
        // on, while 7 turns it off.
        activity.contentListView.setHasMoreData(list.size() >= activity.pageSize);
        finish(mode == activity.refreshMode && list.isEmpty() ? 2 : 0);
    }
}
