/*
 * When the city wheel moves, refills the area wheel for the selected province and city, then
 * records the picked names as the parent does.
 */
package com.ralmerex.set;

import com.ralmerex.myview.wheelcity.WheelAddressView;

class CitySelectListener extends AreaSelectListener {
	private final String[][][] areas;

	CitySelectListener(AddressEditActivity activity, WheelAddressView areaWheel, String[][][] areas,
			WheelAddressView provinceWheel, WheelAddressView cityWheel) {
		super(activity, provinceWheel, cityWheel, areaWheel);
		this.areas = areas;
	}

	@Override
	public void onChanged(WheelAddressView wheel, int oldValue, int newValue) {
		activity.updateAreaAdapter(areaWheel, areas, provinceWheel.getCurrentItem(), newValue);
		// This runs after the area adapter is replaced, so the area index is read against the new
		// list.
		super.onChanged(wheel, oldValue, newValue);
	}
}
