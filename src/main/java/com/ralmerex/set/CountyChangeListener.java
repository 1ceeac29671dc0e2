/*
 * Whenever a wheel moves, stores the province, city and county names at the three wheels' current
 * positions from CityData into the user info activity.
 */
package com.ralmerex.set;

import com.ralmerex.myview.wheelcity.CityData;
import com.ralmerex.myview.wheelcity.OnWheelChangedListener;
import com.ralmerex.myview.wheelcity.WheelAddressView;

class CountyChangeListener implements OnWheelChangedListener {
	final UserInfoActivity activity;
	final WheelAddressView provinceWheel, cityWheel, countyWheel;

	CountyChangeListener(UserInfoActivity activity, WheelAddressView provinceWheel,
			WheelAddressView cityWheel, WheelAddressView countyWheel) {
		this.activity = activity;
		this.provinceWheel = provinceWheel;
		this.cityWheel = cityWheel;
		this.countyWheel = countyWheel;
	}

	@Override
	public void onChanged(WheelAddressView wheel, int oldValue, int newValue) {
		// Positions come from the wheels, not newValue, so the same code serves whichever wheel
		// fired.
		int p = provinceWheel.getCurrentItem(), c = cityWheel.getCurrentItem();
		activity.province = CityData.provinces[p];
		activity.city = CityData.cities[p][c];
		// The county index must be within the list for the chosen province and city.
		activity.county = CityData.counties[p][c][countyWheel.getCurrentItem()];
	}
}
