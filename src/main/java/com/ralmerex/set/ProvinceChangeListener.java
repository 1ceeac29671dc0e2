/*
 * Province wheel listener for UserInfoActivity. On a change it first reloads the city wheel with
 * the cities of the newly chosen province index, then runs CountyChangeListener's handling.
 */
package com.ralmerex.set;

import com.ralmerex.myview.wheelcity.WheelAddressView;

class ProvinceChangeListener extends CountyChangeListener {
	private final String[][] cities;

	ProvinceChangeListener(UserInfoActivity activity, WheelAddressView cityWheel, String[][] cities,
			WheelAddressView provinceWheel, WheelAddressView countyWheel) {
		super(activity, provinceWheel, cityWheel, countyWheel);
		this.cities = cities;
	}

	@Override
	public void onChanged(WheelAddressView wheel, int oldValue, int newValue) {
		// Because the cities are refreshed first, the inherited handling runs with the city wheel
		// already holding the new province's cities.
		UserInfoActivity.updateCities(activity, cityWheel, cities, newValue);
		super.onChanged(wheel, oldValue, newValue);
	}
}
