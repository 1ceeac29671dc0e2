/*
 * Province wheel listener for AddressEditActivity. On a change it refills the city adapter for the
 * new province index from cities, then runs AreaSelectListener's handling.
 */
package com.ralmerex.set;

import com.ralmerex.myview.wheelcity.WheelAddressView;

class ProvinceSelectListener extends AreaSelectListener {
	private final String[][] cities;

	ProvinceSelectListener(AddressEditActivity activity, WheelAddressView cityWheel, String[][] cities,
			WheelAddressView provinceWheel, WheelAddressView areaWheel) {
		super(activity, provinceWheel, cityWheel, areaWheel);
		this.cities = cities;
	}

	@Override
	public void onChanged(WheelAddressView wheel, int oldValue, int newValue) {
		// This runs before the inherited handling, so the city wheel already matches the new
		// province when that handling runs.
		activity.updateCityAdapter(cityWheel, cities, newValue);
		super.onChanged(wheel, oldValue, newValue);
	}
}
