/*
 * Confirm listener for one order in ReceiveWaitOrderFragment. It saves the page to restore, resets
 * to page 1 in modeInit and records the order and item ids, then calls requestConfirmReceive,
 * which needs those ids already set.
 */
package com.ralmerex.home.order;

import android.view.View;

import com.ralmerex.model.Order;

class ReceiveClickListener implements View.OnClickListener {

    final ReceiveWaitOrderFragment fragment;
    private final Order order;

    ReceiveClickListener(ReceiveWaitOrderFragment fragment, Order order) {
        this.fragment = fragment;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        fragment.previousPage = fragment.currentPage;
        fragment.currentPage = 1;
        fragment.loadType = fragment.modeInit;
        fragment.selectedOrderId = order.getOrder_id();
        fragment.selectedItemId = order.getItem_id();
        fragment.requestConfirmReceive();
    }
}
