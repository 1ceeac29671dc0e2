/*
 * Marks the order-type label selected and opens the order-type popup below it;
 * PopupDismissListener clears that selection when the popup closes.
 */
package com.ralmerex.home;

import android.view.View;

class OrderButtonClickListener implements View.OnClickListener {

    final PlateformOrderActivity activity;

    OrderButtonClickListener(PlateformOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.orderText.setSelected(true);
        activity.orderTypePopup.showAsDropDown(activity.orderText);
    }
}
