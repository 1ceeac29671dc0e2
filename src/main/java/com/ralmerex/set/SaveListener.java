/*
 * Confirms the address picker. It copies the picked province, city and area into the activity's
 * committed fields and shows them joined with no separator in the address text.
 */
package com.ralmerex.set;

import android.view.View;

class SaveListener extends CancelListener {
	SaveListener(AddressEditActivity activity) {
		super(activity);
	}

	@Override
	public void onClick(View v) {
		activity.province = activity.pickedProvince;
		activity.city = activity.pickedCity;
		activity.area = activity.pickedArea;
		activity.addressText.setText(activity.province + activity.city + activity.area);
	}
}
