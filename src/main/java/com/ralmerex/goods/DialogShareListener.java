/*
 * Handles a button in the share dialog. It always dismisses the dialog. Unless it was built with
 * mode 1, it also builds a two-line text of product name and product number and passes it to
 * copyAndDownloadImages.
 */
package com.ralmerex.goods;

import android.app.Dialog;
import android.view.View;

class DialogShareListener implements View.OnClickListener {

    final GoodsInfoActivity activity;

    private final Dialog dialog;

    private final int mode;

    DialogShareListener(GoodsInfoActivity activity, Dialog dialog, int mode) {
        super();
        this.activity = activity;
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onClick(View arg0) {
        dialog.dismiss();
        // With mode 1 the click only closes the dialog.
        if (mode != 1) {
            String content = ("商品名称：" + activity.product.getGoods_name() + "\r\n"
                    + "商品编号：" + activity.product.getGoods_sn());
            activity.copyAndDownloadImages(content);
        }
    }
}
