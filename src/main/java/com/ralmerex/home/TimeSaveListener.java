/*
 * Copies the wheel picker's current time text into SubmitShipmentActivity's time field when
 * clicked.
 */
package com.ralmerex.home;

import android.view.View;

import com.ralmerex.myview.wheelview.WheelTimePicker;

class TimeSaveListener implements View.OnClickListener {

    final SubmitShipmentActivity activity;
    private final WheelTimePicker picker;

    TimeSaveListener(SubmitShipmentActivity activity, WheelTimePicker picker) {
        this.activity = activity;
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        activity.timeText.setText(picker.getTime());
    }
}
