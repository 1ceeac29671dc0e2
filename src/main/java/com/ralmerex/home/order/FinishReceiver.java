/*
 * Reloads FinishedOrderFragment when its broadcast arrives. Before the list view exists it runs
 * the full reload; after that it refreshes the orders in place.
 */
package com.ralmerex.home.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishReceiver extends BroadcastReceiver {

    final FinishedOrderFragment fragment;

    FinishReceiver(FinishedOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.listView == null) fragment.reload(); else fragment.refreshOrders();
    }
}
