/*
 * Clears the order label's selected look whenever GoodsActivity's sort popup closes, however it
 * was dismissed.
 */
package com.ralmerex.home;

import android.widget.PopupWindow;

class OrderPopupDismissListener implements PopupWindow.OnDismissListener {
    final GoodsActivity activity;

    OrderPopupDismissListener(GoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.orderbyText.setSelected(false);
    }
}
