/*
 * Broadcast receiver that calls reload() on PaymentWaitOrderFragment while its listView is null,
 * and refreshOrders() once it exists.
 */
package com.ralmerex.home.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PaymentWaitReceiver extends BroadcastReceiver {

    final PaymentWaitOrderFragment fragment;

    PaymentWaitReceiver(PaymentWaitOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.listView == null) fragment.reload(); else fragment.refreshOrders();
    }
}
