/*
 * Handles the reply to the product detail request. It stores the parsed Product on the activity
 * and records an outcome number in the activity's loadState. A missing product closes the detail
 * screen with a "not found" toast.
 */
package com.ralmerex.goods;

import com.ralmerex.model.Product;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;

import net.tsz.afinal.http.AjaxCallBack;

class GoodsDetailLoadCallback extends AjaxCallBack<Object> {

    final GoodsInfoActivity activity;

    GoodsDetailLoadCallback(GoodsInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(int errorNo, Object strMsg) {
        AppUtils.log("返回code：" + errorNo);

        // A 401 opens the login screen and keeps the page open; any other error closes it.
        if (errorNo == 401) {
            SessionUtils.onUnauthorized(activity.context);
        } else {
            AppUtils.showToast("查询不到该商品！");
            activity.finish();
        }
        // loadState is set to 3 after both failure branches, even when finish has just been
        // called.
        activity.loadState = 3;
    }

    @Override
    public void onSuccess(Object t) {
        // loadState becomes 5 as soon as any reply arrives. Only a null body overwrites it with 4;
        // an unparseable body leaves it at 5.
        activity.loadState = 5;
        if (t != null) {
            AppUtils.log("返回结果：" + t.toString());

            // The result replaces activity.product outright, so a null parse leaves the field null
            // for any other code that reads it.
            activity.product = JsonUtils.fromJson(t, Product.class);

            if (activity.product != null) {

                AppUtils.log("size>>>" + activity.images.size());
            } else {
                AppUtils.showToast("查询不到该商品！");
                activity.finish();
            }
        } else {
            activity.loadState = 4;
            AppUtils.showToast("查询不到该商品！");
            activity.finish();
        }
    }
}
