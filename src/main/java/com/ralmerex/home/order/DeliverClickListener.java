/*
 * Click listener that forwards any click to DeliverWaitOrderFragment.deliverOrder, whichever view
 * was clicked.
 */
package com.ralmerex.home.order;

import android.view.View;

class DeliverClickListener implements View.OnClickListener {

    final DeliverWaitOrderFragment fragment;

    DeliverClickListener(DeliverWaitOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.deliverOrder();
    }
}
