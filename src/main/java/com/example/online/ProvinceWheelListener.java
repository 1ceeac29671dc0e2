/*
 * When the province wheel moves, updates the city wheel for the new province and then recomputes
 * the activity's province, city and county strings from all three wheels' current positions.
 */
package com.example.online;

import com.ralmerex.myview.wheelcity.CityData;
import com.ralmerex.myview.wheelcity.OnWheelChangedListener;
import com.ralmerex.myview.wheelcity.WheelAddressView;

class ProvinceWheelListener implements OnWheelChangedListener {

	final RegisterInfoActivity activity;
	private final String[][] addressData;
	private final WheelAddressView cityView;
	private final WheelAddressView provinceView;
	private final WheelAddressView areaView;

	ProvinceWheelListener(RegisterInfoActivity activity, WheelAddressView cityView,
			String[][] addressData, WheelAddressView provinceView, WheelAddressView areaView) {
		this.activity = activity;
		this.cityView = cityView;
		this.addressData = addressData;
		this.provinceView = provinceView;
		this.areaView = areaView;
	}

	@Override
	public void onChanged(WheelAddressView wheel, int oldValue, int newValue) {
		// newValue is the new province index; the city wheel is updated first, so the city and
		// county lookups below read its position after that update.
		activity.updateAddressCities(cityView, addressData,
				newValue);
		activity.addressProvince = CityData.provinces[provinceView
				.getCurrentItem()];
		activity.addressCity = CityData.cities[provinceView
				.getCurrentItem()][cityView
				.getCurrentItem()];
		activity.addressCounty = CityData.counties[provinceView
				.getCurrentItem()][cityView
				.getCurrentItem()][areaView
				.getCurrentItem()];
	}

}
