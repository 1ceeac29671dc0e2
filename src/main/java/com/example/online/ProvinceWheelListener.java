package com.example.online;

import com.ralmerex.myview.wheelcity.CityData;
import com.ralmerex.myview.wheelcity.OnWheelChangedListener;
import com.ralmerex.myview.wheelcity.WheelAddressView;

class ProvinceWheelListener implements OnWheelChangedListener {

	final RegisterInfoActivity activity;
	private final String[][] addressData;
	private final WheelAddressView provinceView;
	private final WheelAddressView cityView;
	private final WheelAddressView areaView;

	ProvinceWheelListener(RegisterInfoActivity activity, WheelAddressView provinceView,
			String[][] addressData, WheelAddressView cityView, WheelAddressView areaView) {
		this.activity = activity;
		this.provinceView = provinceView;
		this.addressData = addressData;
		this.cityView = cityView;
		this.areaView = areaView;
	}

	@Override
	public void onChanged(WheelAddressView wheel, int oldValue, int newValue) {
		activity.updateAddressAreas(provinceView, addressData,
				newValue);
		activity.addressProvince = CityData.provinces[cityView
				.getCurrentItem()];
		activity.addressCity = CityData.cities[cityView
				.getCurrentItem()][provinceView
				.getCurrentItem()];
		activity.addressCounty = CityData.counties[cityView
				.getCurrentItem()][provinceView
				.getCurrentItem()][areaView
				.getCurrentItem()];
	}

}
