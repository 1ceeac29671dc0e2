/*
 * When the city wheel moves, rebuilds the county wheel for the selected province and city, then
 * records the names as the parent does.
 */
package com.ralmerex.set;

import com.ralmerex.myview.wheelcity.WheelAddressView;

class CityChangeListener extends CountyChangeListener {
	private final String[][][] counties;

	CityChangeListener(UserInfoActivity activity, WheelAddressView countyWheel, String[][][] counties,
			WheelAddressView provinceWheel, WheelAddressView cityWheel) {
		super(activity, provinceWheel, cityWheel, countyWheel);
		this.counties = counties;
	}

	@Override
	public void onChanged(WheelAddressView wheel, int oldValue, int newValue) {
		UserInfoActivity.updateCounties(activity, countyWheel, counties, provinceWheel.getCurrentItem(), newValue);
		// This must follow the county update, so the parent reads the county position from the new
		// list.
		super.onChanged(wheel, oldValue, newValue);
	}
}
