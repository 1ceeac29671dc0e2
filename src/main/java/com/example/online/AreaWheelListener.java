/*
 * When the county wheel moves, rebuilds the activity's province, city and county strings from all
 * three wheels' current positions by indexing the CityData tables, so the three values stay
 * consistent.
 */
package com.example.online;

import com.ralmerex.myview.wheelcity.CityData;
import com.ralmerex.myview.wheelcity.OnWheelChangedListener;
import com.ralmerex.myview.wheelcity.WheelAddressView;

class AreaWheelListener implements OnWheelChangedListener {

	final RegisterInfoActivity activity;
	private final WheelAddressView provinceView;
	private final WheelAddressView cityView;
	private final WheelAddressView areaView;

	AreaWheelListener(RegisterInfoActivity activity, WheelAddressView provinceView,
			WheelAddressView cityView, WheelAddressView areaView) {
		this.activity = activity;
		this.provinceView = provinceView;
		this.cityView = cityView;
		this.areaView = areaView;
	}

	@Override
	public void onChanged(WheelAddressView wheel, int oldValue, int newValue) {
		// The new value is ignored and each wheel's current item is read instead, e.g. positions
		// 2, 0, 3 give provinces[2], cities[2][0] and counties[2][0][3].
		activity.addressProvince = CityData.provinces[provinceView
				.getCurrentItem()];
		activity.addressCity = CityData.cities[provinceView
				.getCurrentItem()][cityView.getCurrentItem()];
		activity.addressCounty = CityData.counties[provinceView
				.getCurrentItem()][cityView.getCurrentItem()][areaView
				.getCurrentItem()];
	}

}
