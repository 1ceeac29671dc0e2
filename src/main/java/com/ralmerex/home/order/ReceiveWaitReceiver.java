/*
 * Broadcast receiver that calls reload() on ReceiveWaitOrderFragment while its listView is null,
 * and refreshOrders() once it exists.
 */
package com.ralmerex.home.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ReceiveWaitReceiver extends BroadcastReceiver {

    final ReceiveWaitOrderFragment fragment;

    ReceiveWaitReceiver(ReceiveWaitOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.listView == null) fragment.reload(); else fragment.refreshOrders();
    }
}
