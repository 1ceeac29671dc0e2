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

	final FinishedOrderFragment outer;

	FinishItemClickListener(FinishedOrderFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
		} else {
			Intent intent = new Intent(outer.getActivity(), OrderInfoActivity.class);
			intent.putExtra("action", "czy.ACTION_ORDER_FINISH");
			intent.putExtra("order_id", outer.orders.get(position).getOrder_id());
			if (PrefUtils.getInt("type", -1) == -4
					|| PrefUtils.getInt("type", -1) == -5)
				intent.putExtra("item_id", outer.orders.get(position).getItem_id());
			outer.startActivity(intent);
		}
	}

}
