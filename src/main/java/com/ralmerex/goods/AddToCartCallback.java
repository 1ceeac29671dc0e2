/*
 * Handles the server reply to an add-to-cart request from the goods detail screen. onStart
 * disables the activity's add-to-cart button and shows the shared loading dialog. onFailure and
 * onSuccess both re-enable the button and dismiss the dialog before reporting, so the button is
 * locked only while the request is running. A reply is parsed as a ResultMessage, and a "Success"
 * type triggers a cart refresh and a reload of the goods.
 */
package com.ralmerex.goods;

import android.content.Intent;

import com.ralmerex.model.ResultMessage;
import com.ralmerex.myview.LoadingDialog;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;

import net.tsz.afinal.http.AjaxCallBack;

class AddToCartCallback extends AjaxCallBack<Object> {

    final GoodsInfoActivity activity;

    AddToCartCallback(GoodsInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.addCartButton.setEnabled(false);
        LoadingDialog.show(activity);
        super.onStart();
    }

    @Override
    public void onFailure(int errorNo, Object strMsg) {
        activity.addCartButton.setEnabled(true);
        LoadingDialog.dismiss();
        AppUtils.log("返回code：" + errorNo);

        // A 401 goes to the session handler, but the generic failure toast below is still shown.
        if (errorNo == 401) {
            SessionUtils.onUnauthorized(activity.context);
        }
        AppUtils.showToast("数据异常，添加购物车失败");
    }

    @Override
    public void onSuccess(Object t) {
        activity.addCartButton.setEnabled(true);
        LoadingDialog.dismiss();
        if (t != null) {
            AppUtils.log("返回结果：" + t.toString());
            ResultMessage result = JsonUtils.fromJson(t, ResultMessage.class);
            if (result.getType().equals("Success")) {
                AppUtils.showToast("添加购物车成功");
                // 刷新购物车
                Intent intent = new Intent("czy.ACTION_CART");
                // The broadcast carries only the action string, so a receiver must filter on that
                // exact action to react; refreshGoods then reloads this page as well.
                activity.sendBroadcast(intent);
                activity.refreshGoods();
            } else {
                // Any other result type shows the server's own message text.
                AppUtils.showToast(result.getContent());
            }
        } else {
            AppUtils.showToast("添加购物车失败");
        }
    }
}
