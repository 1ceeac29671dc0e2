/*
 * Cancel-button handler for a dialog shown from GoodsInfoActivity; the dialog it closes is fixed
 * at construction.
 */
package com.ralmerex.goods;

import android.app.Dialog;
import android.view.View;

class QuantityDialogCancelListener implements View.OnClickListener {

    final GoodsInfoActivity activity;

    private final Dialog dialog;

    QuantityDialogCancelListener(GoodsInfoActivity activity, Dialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        // Closes the dialog it was built with and takes no other action.
        dialog.dismiss();
    }
}
