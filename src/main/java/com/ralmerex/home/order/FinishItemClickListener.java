/*
 * Opens the order detail screen for a tapped order with the finish action name and the order id,
 * and adds the item id only for user types -4 and -5. Without a network connection it shows a
 * toast and opens nothing.
 */
package com.ralmerex.home.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralmerex.home.OrderInfoActivity;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.PrefUtils;
import com.example.online.R;

/**
 * 订单列表项点击
 */
class FinishItemClickListener implements AdapterView.OnItemClickListener {

	final FinishedOrderFragment fragment;

	FinishItemClickListener(FinishedOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
		} else {
			Intent intent = new Intent(fragment.getActivity(), OrderInfoActivity.class);
			// This action string is the same one FinishedOrderFragment registers its receiver for.
			intent.putExtra("action", "czy.ACTION_ORDER_FINISH");
			// Reads the fragment's orders by list position, so that list must match the rows the
			// adapter is showing.
			intent.putExtra("order_id", fragment.orders.get(position).getOrder_id());
			if (PrefUtils.getInt("type", -1) == -4
					|| PrefUtils.getInt("type", -1) == -5)
				intent.putExtra("item_id", fragment.orders.get(position).getItem_id());
			fragment.startActivity(intent);
		}
	}

}
