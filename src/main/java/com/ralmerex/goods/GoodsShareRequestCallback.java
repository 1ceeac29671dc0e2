/*
 * Handles a server check made before sharing a product, in one of two modes. Mode 1 shows the
 * loading dialog during the request and, on a "Success" result, starts the share flow through
 * shareGoods. Any other mode runs without a dialog; on success it builds a text with the product
 * name, product number and shop link, then passes it to copyAndDownloadImages. A result that is
 * not "Success" goes to showSharePromptDialog with the server message, and network errors show the
 * generic network toast.
 */
package com.ralmerex.goods;

import com.ralmerex.model.ResultMessage;
import com.ralmerex.myview.LoadingDialog;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.PrefUtils;
import com.ralmerex.util.SessionUtils;
import com.example.online.R;

import net.tsz.afinal.http.AjaxCallBack;

// 商品分享跳转业务相关请求回调
class GoodsShareRequestCallback extends AjaxCallBack<Object> {

    final GoodsInfoActivity activity;

    private final int mode;

    GoodsShareRequestCallback(GoodsInfoActivity activity, int mode) {
        super();
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onStart() {
        // Only mode 1 shows the dialog, and both exit paths dismiss it only under the same
        // condition, so show and dismiss stay paired.
        if (mode == 1) {
            LoadingDialog.show(activity);
        }

        super.onStart();
    }

    @Override
    public void onFailure(int errorNo, Object strMsg) {
        if (mode == 1) {
            LoadingDialog.dismiss();
        }
        AppUtils.log("返回code：" + errorNo);

        if (errorNo == 401) {
            SessionUtils.onUnauthorized(activity.context);
        }
        AppUtils.showToast(R.string.abnormal_network);
    }

    @Override
    public void onSuccess(Object t) {
        if (mode == 1) {
            LoadingDialog.dismiss();
        }

        if (t != null) {
            AppUtils.log("返回结果：" + t.toString());

            ResultMessage result = JsonUtils.fromJson(t, ResultMessage.class);
            // A null parse is reported like a network fault, not like a server refusal.
            if (result == null) {
                AppUtils.showToast(R.string.abnormal_network);
            } else if ("Success".equals(result.getType())) {
                if (mode == 1) {
                    activity.shareGoods();
                } else {
                    String content = ("商品名称：" + activity.product.getGoods_name()
                            + "\r\n" + "商品编号：" + activity.product.getGoods_sn()
                            + "\r\n" + "微店地址："
                            + "http://wx.mall.example/Goods/Item?id="
                            + activity.product.getGoods_id() + "&mid="
                            + PrefUtils.getUserId() + "&isshare=" + 1 + "\r\n"
                            + "感兴趣点击链接进行购买");
                    // The copied text uses the same goods id, user id and isshare parameters as
                    // the share board's link, so both point to the same product page.
                    activity.copyAndDownloadImages(content);
                }
            } else {
                // Failures pass 1 or 2 to showSharePromptDialog, matching the mode, along with the
                // server message.
                if (mode == 1) {
                    activity.showSharePromptDialog(1, result.getContent());
                } else {
                    activity.showSharePromptDialog(2, result.getContent());
                }
            }
        }
    }
}
