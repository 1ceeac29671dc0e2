/*
 * Handles the reply to a request to add the product to the user's collection. onStart disables the
 * collection icon and shows the loading dialog. onFailure and onSuccess re-enable the icon and
 * dismiss the dialog first, so repeat taps are blocked only while a request runs. The body is
 * parsed into a ResultMessage: "Success" shows a confirmation, and anything else shows the
 * server's content text.
 */
package com.ralmerex.goods;

import com.ralmerex.model.ResultMessage;
import com.ralmerex.myview.LoadingDialog;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;
import com.example.online.R;

import net.tsz.afinal.http.AjaxCallBack;

// 商品收藏回调
class GoodsCollectCallback extends AjaxCallBack<Object> {

    final GoodsInfoActivity activity;

    GoodsCollectCallback(GoodsInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.collectionIcon.setEnabled(false);
        LoadingDialog.show(activity);
        super.onStart();
    }

    @Override
    public void onFailure(int errorNo, Object strMsg) {
        activity.collectionIcon.setEnabled(true);
        LoadingDialog.dismiss();
        AppUtils.log("返回code：" + errorNo);

        // A 401 triggers the session handler, but the network-error toast still follows.
        if (errorNo == 401) {
            SessionUtils.onUnauthorized(activity.context);
        }
        AppUtils.showToast(R.string.abnormal_network);
    }

    @Override
    public void onSuccess(Object t) {
        activity.collectionIcon.setEnabled(true);
        LoadingDialog.dismiss();
        if (t != null) {
            AppUtils.log("返回结果：" + t.toString());

            ResultMessage result = JsonUtils.fromJson(t, ResultMessage.class);
            if (result.getType().equals("Success")) {
                AppUtils.showToast("商品收藏成功");
            } else {
                AppUtils.showToast(result.getContent());
            }
        } else {
            // A null body is reported as a failure even though the HTTP request itself succeeded.
            AppUtils.showToast("商品收藏失败");
        }
    }
}
