package com.example.online;

import com.ralmerex.myview.wheelcity.CityData;
import com.ralmerex.myview.wheelcity.OnWheelChangedListener;
import com.ralmerex.myview.wheelcity.WheelAddressView;

class AreaWheelListener implements OnWheelChangedListener {

	final RegisterInfoActivity activity;
	private final WheelAddressView areaView;
	private final WheelAddressView provinceView;
	private final WheelAddressView cityView;

	AreaWheelListener(RegisterInfoActivity activity, WheelAddressView areaView,
			WheelAddressView provinceView, WheelAddressView cityView) {
		this.activity = activity;
		this.areaView = areaView;
		this.provinceView = provinceView;
		this.cityView = cityView;
	}

	@Override
	public void onChanged(WheelAddressView wheel, int oldValue, int newValue) {
		activity.addressProvince = CityData.provinces[areaView
				.getCurrentItem()];
		activity.addressCity = CityData.cities[areaView
				.getCurrentItem()][provinceView.getCurrentItem()];
		activity.addressCounty = CityData.counties[areaView
				.getCurrentItem()][provinceView.getCurrentItem()][cityView
				.getCurrentItem()];
	}

}
