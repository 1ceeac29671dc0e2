package com.ralmerex.home.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OrderReceiver extends BroadcastReceiver {

    private OrderAllFragment allFragment;
    private OrderSubFragment subFragment;

    OrderReceiver(OrderAllFragment fragment) {
        this.allFragment = fragment;
    }

    OrderReceiver(OrderSubFragment fragment) {
        this.subFragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (allFragment != null) {
            if (allFragment.listView == null) allFragment.reload(); else allFragment.refreshOrders();
        } else if (subFragment.listView == null) {
            subFragment.reload();
        } else {
            subFragment.refreshOrders();
        }
    }
}
