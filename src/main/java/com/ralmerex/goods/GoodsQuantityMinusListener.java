/*
 * Lowers the purchase quantity by one, but never below the activity's minBuyNum.
 */
package com.ralmerex.goods;

import android.view.View;
import android.widget.TextView;

// 商品数量减少
class GoodsQuantityMinusListener implements View.OnClickListener {

    final GoodsInfoActivity activity;

    private final TextView quantityView;

    GoodsQuantityMinusListener(GoodsInfoActivity activity,
            TextView quantityView) {
        super();
        this.activity = activity;
        this.quantityView = quantityView;
    }

    @Override
    public void onClick(View v) {
        // The shown text is read back first, so the count starts from what the view displays.
        activity.buyNum = Integer.valueOf(quantityView.getText().toString());
        // Example: with minBuyNum 1, "3" becomes "2", while "1" stays as it is.
        if (activity.buyNum > activity.minBuyNum) {
            activity.buyNum--;
            quantityView.setText(activity.buyNum + "");
        }
    }
}
