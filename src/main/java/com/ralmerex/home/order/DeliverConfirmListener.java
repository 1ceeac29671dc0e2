/*
 * Confirm-button listener that runs OrderAllFragment.deliverOrder, which posts a delivery for the
 * order and item ids the fragment has already stored.
 */
package com.ralmerex.home.order;

import android.view.View;

/**
 * 监听器：确定发货
 */
class DeliverConfirmListener implements View.OnClickListener {

    final OrderAllFragment fragment;

    DeliverConfirmListener(OrderAllFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.deliverOrder();
    }
}
