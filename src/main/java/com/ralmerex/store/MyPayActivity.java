/*
 * Payment screen where the user enters an amount and a note. Tapping the pay button validates the
 * amount, then posts the amount, the note and the user id to the order-add endpoint with the saved
 * token, and a PayCallback built with this activity handles the reply. PayPriceWatcher watches the
 * amount field. The page reports success at once, so the form is shown without a loading step.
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
 * 我要付款类
 */
public class MyPayActivity extends BaseActivity implements OnClickListener {
	EditText priceInput;
	private EditText introInput;
	private Button payButton;

	@Override
	public void initContentView() {
		setContentView(R.layout.aty_model);
	}

	@Override
	protected void initTitleBar() {
		titleView.setText("我要付款");
	}

	@Override
	protected View createContentView() {
		View contentView = AppUtils.inflate(R.layout.aty_my_pay);
		initViewsFrom(contentView);
		return contentView;
	}

	@Override
	protected void initViewsFrom(View contentView) {
		priceInput = (EditText)contentView.findViewById(R.id.etPrice);
		priceInput.addTextChangedListener(new PayPriceWatcher(this));
		introInput = (EditText)contentView.findViewById(R.id.etIntro);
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
			submitPay();

			break;
		}
	}

	/**
	 * 提交付款申请
	 */
	private void submitPay() {
		// Checks run in the order network, empty, then positive; the first one that fails shows a
		// toast and nothing is sent.
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
			return;
		}
		if (TextUtils.isEmpty(priceInput.getText().toString())) {
			AppUtils.showToast("付款金额不能为空");
			return;
		}
		// This runs only after the empty check, so parseDouble never gets an empty string. Zero
		// and negative amounts are refused here.
		if (Double.parseDouble(priceInput.getText().toString()) <= 0) {
			AppUtils.showToast("请输入正确的付款金额");
			return;
		}
		AjaxParams ap = new AjaxParams();
		ap.put("userId", PrefUtils.getUserId() + "");
		ap.put("Money", priceInput.getText().toString());
		ap.put("Intro", introInput.getText().toString());
		AppUtils.log(">>>" + ap.toString());
		FinalHttp finalHttp = new FinalHttp();
		// The parameters travel in the query string of the POST and the body argument is null.
		// PayCallback receives the response.
		finalHttp.post("https://api.shop.example/api/Orders/Add?" + ap.toString(),
				PrefUtils.getToken(), null, new PayCallback(this));
	}

	@Override
	protected View createFooterView() {
		return AppUtils.inflate(R.layout.loadpage_empty);
	}

}
