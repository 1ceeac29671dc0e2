/*
 * Toggles GoodsActivity.tempOnlyNotReserved between 0 and 1 (1 - x) and mirrors the new value in
 * the clicked view's selected state.
 */
package com.ralmerex.home;

import android.view.View;

class OnlyNotReservedClickListener implements View.OnClickListener {
    final GoodsActivity activity;

    OnlyNotReservedClickListener(GoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.tempOnlyNotReserved = 1 - activity.tempOnlyNotReserved;
        v.setSelected(activity.tempOnlyNotReserved == 1);
    }
}
