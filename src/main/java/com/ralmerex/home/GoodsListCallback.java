/*
 * Loads the full goods list into GoodsActivity and sets loadState to 3 for a failure or an
 * unparsable reply, 4 for an empty list and 5 when goods arrived. Failures log the code, and a 401
 * also runs the session handler.
 */
package com.ralmerex.home;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;

import net.tsz.afinal.http.AjaxCallBack;

class GoodsListCallback extends AjaxCallBack<Object> {
    final GoodsActivity activity;

    GoodsListCallback(GoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int errorNo, Object msg) {
        AppUtils.log("返回code：" + errorNo);
        if (errorNo == 401) {
            SessionUtils.onUnauthorized(activity);
        }
        activity.loadState = 3;
    }

    @Override
    public void onSuccess(Object t) {
        activity.products = t == null ? null : JsonUtils.parseProductList(t.toString());
        activity.loadState = activity.products == null ? 3 : activity.products.size() > 0 ? 5 : 4;
    }
}
