package com.ralmerex.set;

import com.ralmerex.myview.wheelcity.CityData;
import com.ralmerex.myview.wheelcity.OnWheelChangedListener;
import com.ralmerex.myview.wheelcity.WheelAddressView;

class AreaSelectListener implements OnWheelChangedListener {
	final AddressEditActivity activity;
	final WheelAddressView countryWheel, cityWheel, areaWheel;

	AreaSelectListener(AddressEditActivity activity, WheelAddressView countryWheel,
			WheelAddressView cityWheel, WheelAddressView areaWheel) {
		this.activity = activity;
		this.countryWheel = countryWheel;
		this.cityWheel = cityWheel;
		this.areaWheel = areaWheel;
	}

	@Override
	public void onChanged(WheelAddressView wheel, int oldValue, int newValue) {
		int p = countryWheel.getCurrentItem(), c = cityWheel.getCurrentItem();
		activity.addressExtra1 = CityData.provinces[p];
		activity.addressExtra2 = CityData.cities[p][c];
		activity.addressExtra3 = CityData.counties[p][c][areaWheel.getCurrentItem()];
	}
}
