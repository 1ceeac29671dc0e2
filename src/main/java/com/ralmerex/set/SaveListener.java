package com.ralmerex.set;

import android.view.View;

class SaveListener extends CancelListener {
	SaveListener(AddressEditActivity activity) {
		super(activity);
	}

	@Override
	public void onClick(View v) {
		activity.province = activity.addressExtra1;
		activity.city = activity.addressExtra2;
		activity.area = activity.addressExtra3;
		activity.addressText.setText(activity.province + activity.city + activity.area);
	}
}
