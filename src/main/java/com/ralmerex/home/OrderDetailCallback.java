/*
 * Loads order detail for AfterSalesActivity, storing the parsed OrderInfo, picking the order line
 * to act on, and reporting the outcome through loadState.
 */
package com.ralmerex.home;

import com.ralmerex.model.Order;
import com.ralmerex.model.OrderInfo;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;

import net.tsz.afinal.http.AjaxCallBack;

class OrderDetailCallback extends AjaxCallBack<Object> {

    final AfterSalesActivity activity;

    OrderDetailCallback(AfterSalesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int errorNo, Object strMsg) {
        // A 401 hands the expired session to SessionUtils before the load is marked as failed (3).
        if (errorNo == 401) {
            SessionUtils.onUnauthorized(activity);
        }
        activity.loadState = 3;
        super.onFailure(errorNo, strMsg);
    }

    @Override
    public void onSuccess(Object result) {
        activity.orderInfo = JsonUtils.fromJson(result, OrderInfo.class);
        // 4 (empty) stays when the response or its item list is null.
        activity.loadState = 4;
        if (activity.orderInfo != null && activity.orderInfo.getItems() != null) {
            for (Order item : activity.orderInfo.getItems()) {
                // The first item is taken when no order is held yet; any later item whose id
                // matches itemId replaces it, so a matching item wins over the first one.
                if (activity.order == null || item.getItem_id() == activity.itemId) {
                    activity.order = item;
                }
            }
            // A non-empty list always leaves an order chosen, so 4 here means an empty list with
            // no order held before.
            activity.loadState = activity.order == null ? 4 : 5;
        }
        super.onSuccess(result);
    }
}
