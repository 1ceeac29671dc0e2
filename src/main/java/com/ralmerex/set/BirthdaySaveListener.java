/*
 * Writes the picker's yyyy-MM-dd string into the activity's birthday view when clicked.
 */
package com.ralmerex.set;

import android.view.View;

import com.ralmerex.myview.wheelview.WheelTimePicker;

class BirthdaySaveListener implements View.OnClickListener {
	final UserInfoActivity activity;
	private final WheelTimePicker picker;

	BirthdaySaveListener(UserInfoActivity activity, WheelTimePicker picker) {
		this.activity = activity;
		this.picker = picker;
	}

	@Override
	public void onClick(View v) {
		activity.birthdayView.setText(picker.getTime());
	}
}
