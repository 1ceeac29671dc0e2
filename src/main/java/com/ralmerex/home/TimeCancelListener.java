/*
 * Holds a SubmitShipmentActivity for a click handler that takes no action.
 */
package com.ralmerex.home;

import android.view.View;

class TimeCancelListener implements View.OnClickListener {

    final SubmitShipmentActivity activity;

    TimeCancelListener(SubmitShipmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
