/*
 * Closes GoodsActivity through its finishWithAnim method when the top bar is clicked.
 */
package com.ralmerex.home;

import android.view.View;

class TopBarClickListener implements View.OnClickListener {
    final GoodsActivity activity;

    TopBarClickListener(GoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithAnim();
    }
}
