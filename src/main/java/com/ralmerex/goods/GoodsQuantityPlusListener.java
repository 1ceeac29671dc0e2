/*
 * Raises the purchase quantity by one, capped at the product's stock count. When the cap is
 * reached it shows a toast instead.
 */
package com.ralmerex.goods;

import android.view.View;
import android.widget.TextView;

import com.ralmerex.util.AppUtils;

class GoodsQuantityPlusListener implements View.OnClickListener {

    final GoodsInfoActivity activity;

    private final TextView quantityView;

    GoodsQuantityPlusListener(GoodsInfoActivity activity,
            TextView quantityView) {
        super();
        this.activity = activity;
        this.quantityView = quantityView;
    }

    @Override
    public void onClick(View v) {
        // activity.product must already be loaded, because its stock is read on the next line.
        activity.buyNum = Integer.valueOf(quantityView.getText().toString());
        // Example: with stock 5, "4" becomes "5"; pressing again shows the toast naming 5.
        if (activity.product.getStore_num() > activity.buyNum) {
            activity.buyNum++;
            quantityView.setText(activity.buyNum + "");
        } else {
            AppUtils.showToast("库存紧张，最多只能买" + activity.product.getStore_num() + "件哦~");
        }
    }
}
