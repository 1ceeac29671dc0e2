/*
 * Recharge screen for topping up the account. The user types an amount, and tapping the pay button
 * checks the network and the amount before posting the user id and the amount to the recharge
 * endpoint with the saved token. RechargePriceWatcher watches the field and RechargeCallback
 * receives the reply. The page state is success from the start.
 */
package com.ralmerex.store;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.PrefUtils;
import com.ralmerex.myview.LoadPageHelper;
import com.example.online.BaseActivity;
import com.example.online.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * 账户充值活动类
 */
public class MyRechargeActivity extends BaseActivity implements OnClickListener {
	EditText priceInput;
	private Button payButton;

	@Override
	public void initContentView() {
		setContentView(R.layout.aty_model);
	}

	@Override
	protected void initTitleBar() {
		titleView.setText("我要充值");
	}

	@Override
	protected View createContentView() {
		View contentView = AppUtils.inflate(R.layout.aty_my_recharge);
		initViewsFrom(contentView);
		return contentView;
	}

	@Override
	protected void initViewsFrom(View contentView) {
		priceInput = (EditText)contentView.findViewById(R.id.etPrice);
		priceInput.addTextChangedListener(new RechargePriceWatcher(this));
		payButton = (Button)contentView.findViewById(R.id.btnPay);
		payButton.setOnClickListener(this);
	}

	@Override
	protected LoadPageHelper.LoadState getLoadPageState() {
		return LoadPageHelper.LoadState.SUCCESS;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPay:
			submitRecharge();

			break;
		}
	}
	/**
	 * 提交充值申请
	 */
	private void submitRecharge() {
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
			return;
		}
		// The empty check must come before parseDouble, which throws on an empty string. Amounts
		// of zero or less are then rejected.
		if (TextUtils.isEmpty(priceInput.getText().toString())) {
			AppUtils.showToast("请先输入充值金额");
			return;
		}
		if (Double.parseDouble(priceInput.getText().toString()) <= 0) {
			AppUtils.showToast("充值金额必须大于0");
			return;
		}
		AjaxParams ap = new AjaxParams();
		ap.put("userId", PrefUtils.getUserId() + "");
		ap.put("Money", priceInput.getText().toString());
		AppUtils.log(">>>" + ap.toString());
		FinalHttp finalHttp = new FinalHttp();
		// As on the payment screen, the parameters go in the URL query and null is passed as the
		// body. No loading dialog is shown while the request runs.
		finalHttp.post("https://api.shop.example/api/Orders/Recharge?" + ap.toString(),
				PrefUtils.getToken(), null, new RechargeCallback(this));
	}

	@Override
	protected View createFooterView() {
		return AppUtils.inflate(R.layout.loadpage_empty);
	}

}
