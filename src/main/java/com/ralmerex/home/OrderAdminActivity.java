/*
 * Shows a menu of three order lists that all open PlateformOrderActivity. Each choice writes its
 * own value to preferences under "type" and passes a title in the intent. Nothing opens without
 * network.
 */
package com.ralmerex.home;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.PrefUtils;
import com.example.online.BaseFragmentActivity;
import com.example.online.R;

public class OrderAdminActivity extends BaseFragmentActivity implements View.OnClickListener {

	private RelativeLayout myOrderLayout, storeOrderLayout, salesmanOrderLayout;

	@Override
	protected void initLayout() {
		setContentView(R.layout.aty_order_admin);
	}

	@Override
	protected void onContentReady() {
		// Relies on initTitleBar having already looked up the three layouts; until then these
		// fields are null.
		myOrderLayout.setOnClickListener(this);
		storeOrderLayout.setOnClickListener(this);
		salesmanOrderLayout.setOnClickListener(this);
	}

	@Override
	protected void initTitleBar() {
		titleView.setText("订单管理");
		backButton.setVisibility(View.VISIBLE);

		myOrderLayout = (RelativeLayout) findViewById(R.id.rlMyOrder);
		storeOrderLayout = (RelativeLayout) findViewById(R.id.rlStoreOrder);
		salesmanOrderLayout = (RelativeLayout) findViewById(R.id.rlSalesmanOrder);
	}

	@Override
	public void onClick(View v) {
		if(!AppUtils.isNetworkAvailable()){
			AppUtils.showToast(R.string.not_network);
			return;
		}
		Intent intent = new Intent(this, PlateformOrderActivity.class);
		switch (v.getId()) {
		case R.id.rlMyOrder:
			// The type goes into preferences rather than into the intent; the three rows store -1,
			// -2 and -3.
			PrefUtils.putInt("type", -1);
			intent.putExtra("title", "我的订单");
			break;
		case R.id.rlStoreOrder:
			PrefUtils.putInt("type", -2);
			intent.putExtra("title", "店铺订单");
			break;
		case R.id.rlSalesmanOrder:
			PrefUtils.putInt("type", -3);
			intent.putExtra("title", "分销商订单");
			break;

		default:
			// Any other view still starts the activity, with no title extra and whatever type was
			// stored before.
			break;
		}
		startActivity(intent);
	}

}
