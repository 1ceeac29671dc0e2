package com.ralmerex.set;

import com.ralmerex.myview.wheelcity.WheelAddressView;

class CitySelectListener extends AreaSelectListener {
	private final String[][][] areas;

	CitySelectListener(AddressEditActivity activity, WheelAddressView areaWheel, String[][][] areas,
			WheelAddressView countryWheel, WheelAddressView cityWheel) {
		super(activity, countryWheel, cityWheel, areaWheel);
		this.areas = areas;
	}

	@Override
	public void onChanged(WheelAddressView wheel, int oldValue, int newValue) {
		activity.updateAreaAdapter(areaWheel, areas, countryWheel.getCurrentItem(), newValue);
		super.onChanged(wheel, oldValue, newValue);
	}
}
