/*
 * Whenever a wheel moves, copies the province, city and area names at the three wheels' current
 * positions from CityData into the activity's picked fields.
 */
package com.ralmerex.set;

import com.ralmerex.myview.wheelcity.CityData;
import com.ralmerex.myview.wheelcity.OnWheelChangedListener;
import com.ralmerex.myview.wheelcity.WheelAddressView;

class AreaSelectListener implements OnWheelChangedListener {
	final AddressEditActivity activity;
	final WheelAddressView provinceWheel, cityWheel, areaWheel;

	AreaSelectListener(AddressEditActivity activity, WheelAddressView provinceWheel,
			WheelAddressView cityWheel, WheelAddressView areaWheel) {
		this.activity = activity;
		this.provinceWheel = provinceWheel;
		this.cityWheel = cityWheel;
		this.areaWheel = areaWheel;
	}

	@Override
	public void onChanged(WheelAddressView wheel, int oldValue, int newValue) {
		// Indexes are read from the wheels rather than from newValue, so the same code serves
		// whichever wheel fired.
		int p = provinceWheel.getCurrentItem(), c = cityWheel.getCurrentItem();
		activity.pickedProvince = CityData.provinces[p];
		activity.pickedCity = CityData.cities[p][c];
		// The area index must be within the county array for the chosen province and city, or the
		// lookup throws.
		activity.pickedArea = CityData.counties[p][c][areaWheel.getCurrentItem()];
	}
}
