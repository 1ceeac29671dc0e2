/*
 * Handles a tap on an address list row: picks the return screen from the activity's selectFlag,
 * attaches the tapped address, opens that screen and closes the picker.
 */
package com.ralmerex.goods;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralmerex.home.SubmitShipmentActivity;

class AddressSelectItemListener implements AdapterView.OnItemClickListener {
	final AddressSelectActivity activity;

	AddressSelectItemListener(AddressSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = null;
		// 根据来源把选中的地址带回对应页面
		if (activity.selectFlag == activity.orderSubmitFlag) {
			intent = new Intent(activity, OrderSubmitActivity.class)
					.putExtra("flag", "address");
		} else if (activity.selectFlag == activity.submitShipmentFlag) {
			intent = new Intent(activity, SubmitShipmentActivity.class);
		}

		// position indexes activity.addresses directly, so that list must follow the adapter's row
		// order.
		intent.putExtra("address", activity.addresses.get(position));
		activity.startActivity(intent);
		activity.finish();
	}

}
