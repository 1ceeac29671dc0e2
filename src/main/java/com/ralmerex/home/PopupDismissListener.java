/*
 * Clears the order-type label's selected look when the popup closes, undoing
 * OrderButtonClickListener's highlight.
 */
package com.ralmerex.home;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final PlateformOrderActivity activity;

    PopupDismissListener(PlateformOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.orderText.setSelected(false);
    }
}
