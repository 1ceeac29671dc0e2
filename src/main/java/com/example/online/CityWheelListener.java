/*
 * When the city wheel moves, updates the county wheel for the new city and then recomputes the
 * activity's province, city and county strings from the wheels' current positions.
 */
package com.example.online;

import com.ralmerex.myview.wheelcity.CityData;
import com.ralmerex.myview.wheelcity.OnWheelChangedListener;
import com.ralmerex.myview.wheelcity.WheelAddressView;

class CityWheelListener implements OnWheelChangedListener {

	final RegisterInfoActivity activity;
	private final WheelAddressView areaView;
	private final String[][][] addressData;
	private final WheelAddressView provinceView;
	private final WheelAddressView cityView;

	CityWheelListener(RegisterInfoActivity activity, WheelAddressView areaView,
			String[][][] addressData, WheelAddressView provinceView, WheelAddressView cityView) {
		this.activity = activity;
		this.areaView = areaView;
		this.addressData = addressData;
		this.provinceView = provinceView;
		this.cityView = cityView;
	}

	@Override
	public void onChanged(WheelAddressView wheel, int oldValue, int newValue) {
		// newValue is the new city index; the county wheel is updated before the strings are read,
		// so areaView's position is taken after that update.
		activity.updateAddressCounties(areaView, addressData,
				provinceView.getCurrentItem(), newValue);
		activity.addressProvince = CityData.provinces[provinceView
				.getCurrentItem()];
		activity.addressCity = CityData.cities[provinceView
				.getCurrentItem()][cityView.getCurrentItem()];
		activity.addressCounty = CityData.counties[provinceView
				.getCurrentItem()][cityView.getCurrentItem()][areaView
				.getCurrentItem()];
	}

}
