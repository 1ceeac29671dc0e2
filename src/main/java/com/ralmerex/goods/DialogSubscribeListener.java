/*
 * Closes the given dialog and opens the subscriptions screen from the goods detail activity.
 */
package com.ralmerex.goods;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ralmerex.set.SubscribesActivity;

class DialogSubscribeListener implements View.OnClickListener {

    final GoodsInfoActivity activity;

    private final Dialog dialog;

    DialogSubscribeListener(GoodsInfoActivity activity, Dialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        dialog.dismiss();

        // finish is not called, so the goods detail activity stays beneath the subscriptions
        // screen and is shown again on back.
        Intent intent = new Intent(activity, SubscribesActivity.class);
        activity.startActivity(intent);
    }
}
