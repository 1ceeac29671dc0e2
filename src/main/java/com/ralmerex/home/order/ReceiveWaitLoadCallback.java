/*
 * Turns the first-page reply for ReceiveWaitOrderFragment into a loadState that getPageState
 * reads: 5 for a non-empty parsed list, 4 for a null reply or no orders, and 3 on failure. The
 * parsed list is stored in fragment.orders so initViews can show it once the success view is
 * built.
 */
package com.ralmerex.home.order;

import com.ralmerex.util.SessionUtils;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import net.tsz.afinal.http.AjaxCallBack;

class ReceiveWaitLoadCallback extends AjaxCallBack<Object> {
    final ReceiveWaitOrderFragment fragment;

    ReceiveWaitLoadCallback(ReceiveWaitOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int errorNo, Object strMsg) {
        if (errorNo == 401) {
            SessionUtils.onUnauthorized(fragment.getActivity());
        }
        fragment.loadState = 3;
        super.onFailure(errorNo, strMsg);
    }

    @Override
    public void onSuccess(Object t) {
        fragment.loadState = 5;
        if (t != null) {
            AppUtils.log("返回结果：" + t.toString());
            fragment.orders = JsonUtils.parseOrders(t.toString());
            if (fragment.orders != null && fragment.orders.size() > 0) {
                AppUtils.log("返回：" + fragment.orders.size());
            } else {
                fragment.loadState = 4;
            }
        } else {
            fragment.loadState = 4;
        }
        super.onSuccess(t);
    }
}
