/*
 * Withdrawal form: shows the balance passed in the launching intent, opens BankSelectActivity to
 * pick a card, takes the chosen card from the bank extra of a new intent, and validates the amount
 * before posting the request. The page does no remote loading and always reports SUCCESS.
 */
package com.ralmerex.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.online.BaseActivity;
import com.example.online.R;
import com.ralmerex.model.Bank;
import com.ralmerex.model.ResultMessage;
import com.ralmerex.myview.LoadPageHelper;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.PrefUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class WithdrawalsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Upper limit for a withdrawal, read from the money extra, 0 when missing.
	 */
	double balance;
	Bank bank;
	EditText moneyEdit;
	TextView bankText;

	@Override
	public void initContentView() {
		setContentView(R.layout.aty_model);
		balance = getIntent().getDoubleExtra("money", 0);
	}

	@Override
	protected void initTitleBar() {
		titleView.setText("提现");
	}

	@Override
	protected View createContentView() {
		View view = AppUtils.inflate(R.layout.aty_withdrawals);
		initViewsFrom(view);
		return view;
	}

	@Override
	protected void initViewsFrom(View view) {
		((TextView) view.findViewById(R.id.tvBalance)).setText("可提现余额：￥" + AppUtils.formatPrice(balance));
		moneyEdit = (EditText) view.findViewById(R.id.etMoney);
		bankText = (TextView) view.findViewById(R.id.tvBank);
		bankText.setOnClickListener(this);
		view.findViewById(R.id.btnSubmit).setOnClickListener(this);
	}

	@Override
	protected View createFooterView() {
		return AppUtils.inflate(R.layout.loadpage_empty);
	}

	@Override
	protected LoadPageHelper.LoadState getLoadPageState() {
		return LoadPageHelper.LoadState.SUCCESS;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// bank is replaced on every new intent, becoming null when the extra is missing.
		bank = (Bank) intent.getSerializableExtra("bank");
		if (bank != null)
			bankText.setText(bank.getBank_name() + " " + bank.getBank_cardno());
	}

	@Override
	public void onClick(View v) {
		// The bank label opens the card picker; every other click is treated as the submit button.
		if (v == bankText) {
			startActivity(new Intent(this, BankSelectActivity.class));
			return;
		}
		String text = moneyEdit.getText().toString();
		// An empty field counts as 0; checks run in order, e.g. 50 with a balance of 30 fails the
		// balance check before the card check.
		double money = TextUtils.isEmpty(text) ? 0 : Double.parseDouble(text);
		if (money <= 0) {
			AppUtils.showToast("请输入正确的提现金额");
		} else if (money > balance) {
			AppUtils.showToast("提现金额不能大于余额");
		} else if (bank == null) {
			AppUtils.showToast("请选择银行卡");
		} else {
			AjaxParams params = new AjaxParams();
			params.put("user_id", PrefUtils.getUserId());
			// The raw text is sent, not the parsed number.
			params.put("money", text);
			params.put("bank_id", bank.getBank_id() + "");
			new FinalHttp().post("https://api.shop.example/api/Money/Withdraw", PrefUtils.getToken(), params,
					new StringCallBackWithLoading() {
				@Override
				public void onSuccess(String data) {
					ResultMessage message = JsonUtils.fromJson(data, ResultMessage.class);
					AppUtils.showToast(message.getContent());
					if ("Success".equals(message.getType())) {
						// Receivers of the assets action are notified before the screen closes.
						sendBroadcast(new Intent("czy.ACTION_ASSETS"));
						finish();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// When reached through the Object failure path, t is null and the generic
					// network toast shows.
					doException(t);
				}
			});
		}
	}
}
