/*
 * Applies an order-type choice: stores the position, shows its tab title, saves the matching type
 * code to preferences and notifies every order list through broadcasts.
 */
package com.ralmerex.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralmerex.util.PrefUtils;

class PopupItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Type codes indexed by popup position, e.g. position 1 stores -4, which OrderAdapter reads as
     * the seller view.
     */
    private static final int[] TYPES = {-1, -4, -2, -3, -5};
    private static final String[] ACTIONS = {"czy.ACTION_ORDER_ALL", "czy.ACTION_PAYMENT_WAIT",
            "czy.ACTION_DELIVER_WAIT", "czy.ACTION_RECEIVED_WAIT", "czy.ACTION_ORDER_FINISH"};
    final PlateformOrderActivity activity;

    PopupItemClickListener(PlateformOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.orderType = position;
        activity.orderText.setText(activity.tabTitles[position]);
        PrefUtils.putInt("type", TYPES[position]);
        activity.orderTypePopup.dismiss();
        // All five actions are sent so every receiver of these actions hears about the new type.
        for (String action : ACTIONS) {
            activity.sendBroadcast(new Intent(action));
        }
    }
}
