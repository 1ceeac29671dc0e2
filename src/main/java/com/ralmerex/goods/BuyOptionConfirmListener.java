/*
 * Confirms the buy-options dialog. It closes the dialog, copies the quantity into the activity,
 * then adds to cart or buys now, depending on the mode it was built with.
 */
package com.ralmerex.goods;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

class BuyOptionConfirmListener implements View.OnClickListener {

    final GoodsInfoActivity activity;

    private final Dialog dialog;

    private final TextView quantityView;

    private final int mode;

    BuyOptionConfirmListener(GoodsInfoActivity activity, Dialog dialog,
            TextView quantityView, int mode) {
        super();
        this.activity = activity;
        this.dialog = dialog;
        this.quantityView = quantityView;
        this.mode = mode;
    }

    @Override
    public void onClick(View arg0) {
        dialog.dismiss();
        // buyNum must be set here because addToCart and buyNow run right after this line. The text
        // must parse as an integer, or Integer.valueOf throws.
        activity.buyNum = Integer.valueOf(quantityView.getText().toString());
        // Mode 0 adds to cart; any other value goes to buy now.
        if (mode == 0) {
            activity.addToCart();
        } else {
            activity.buyNow();
        }
    }
}
