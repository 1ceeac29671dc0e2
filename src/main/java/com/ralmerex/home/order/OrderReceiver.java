/*
 * Broadcast receiver that updates either the all-orders or the awaiting-delivery fragment when a
 * broadcast arrives. Which fragment it updates depends on the constructor used.
 */
package com.ralmerex.home.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OrderReceiver extends BroadcastReceiver {

    private OrderAllFragment allFragment;
    private DeliverWaitOrderFragment deliverWaitFragment;

    OrderReceiver(OrderAllFragment fragment) {
        this.allFragment = fragment;
    }

    OrderReceiver(DeliverWaitOrderFragment fragment) {
        this.deliverWaitFragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (allFragment != null) {
            // A null listView leads to a full reload(); otherwise only refreshOrders() runs.
            if (allFragment.listView == null) allFragment.reload(); else allFragment.refreshOrders();
        } else if (deliverWaitFragment.listView == null) {
            deliverWaitFragment.reload();
        } else {
            deliverWaitFragment.refreshOrders();
        }
    }
}
