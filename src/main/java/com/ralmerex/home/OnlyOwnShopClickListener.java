/*
 * Toggles GoodsActivity.tempOnlyOwnShop between 0 and 1 (1 - x) and mirrors the new value in the
 * clicked view's selected state.
 */
package com.ralmerex.home;

import android.view.View;

class OnlyOwnShopClickListener implements View.OnClickListener {
    final GoodsActivity activity;

    OnlyOwnShopClickListener(GoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.tempOnlyOwnShop = 1 - activity.tempOnlyOwnShop;
        v.setSelected(activity.tempOnlyOwnShop == 1);
    }
}
