/*
 * Adds a new bank card or edits an existing one, and in edit mode can also delete it. The int
 * extra flag picks the mode: editCode (-2) gives the edit title, fills the form from the
 * Serializable bank extra and shows the delete button, and any other value means add mode. Save
 * checks the holder name and card number, then posts either to Add or, with the stored card's id,
 * to Edit. Delete posts only after a confirmation dialog, and the bank name comes from a picker
 * built on the bank_names string array.
 */
package com.ralmerex.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmerex.goods.adapter.BankNameAdapter;
import com.ralmerex.model.Bank;
import com.ralmerex.myview.ActionSheet;
import com.ralmerex.myview.ConfirmDialog;
import com.ralmerex.myview.LoadPageHelper.LoadState;
import com.ralmerex.myview.NoScrollListView;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.PrefUtils;
import com.example.online.BaseActivity;
import com.example.online.R;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import java.util.Timer;

public class BankEditActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout bankLayout;

	TextView bankNameView;

	EditText cardNoEdit;

	private TextView realNameView;

	private EditText depositEdit;

	private CheckBox defaultCheck;

	private Button deleteButton;

	/**
	 * Read in initTitleBar; initViewsFrom also branches on it, so it has to be read before the
	 * views are set up.
	 */
	private int flag;

	/**
	 * Starts as an empty Bank so add mode has an object to work with; edit mode replaces it with
	 * the passed-in card, whose id Edit and Delete send.
	 */
	Bank bank = new Bank();

	/**
	 * Sent as is_default; edit mode starts it from the card's value, add mode from the int default
	 * 0.
	 */
	int isDefault;
	

	// 修改银行信息
	private final int editCode = -2;

	// 新增银行
	private final int addCode = -3;
	
	private final int errorCode = -6;

	@Override
	public void initContentView() {
		setContentView(R.layout.aty_model);
	}

	@Override
	protected void initTitleBar() {
		
		flag = getIntent().getIntExtra("flag", 0);

		saveButton.setText("保存");
		if (flag == editCode) {
			titleView.setText("编辑银行卡");
		} else {
			titleView.setText("新增银行卡");
		}
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setOnClickListener(this);
	}

	@Override
	protected View createContentView() {
		View contentView = AppUtils.inflate(R.layout.aty_bank_edit);
		initViewsFrom(contentView);
		return contentView;
	}

	@Override
	protected void initViewsFrom(View contentView) {

		bankLayout = (RelativeLayout) contentView.findViewById(R.id.rlBank);

		bankNameView = (TextView) contentView.findViewById(R.id.tvBankName);

		realNameView = (TextView) contentView.findViewById(R.id.tvRealName);

		cardNoEdit = (EditText) contentView.findViewById(R.id.etBankCardno);
		cardNoEdit.setFocusable(true);

		depositEdit = (EditText) contentView.findViewById(R.id.etBankDeposit);

		defaultCheck = (CheckBox) contentView.findViewById(R.id.cbDefault);

		deleteButton = (Button) contentView.findViewById(R.id.btnDelete);
		deleteButton.setOnClickListener(this);
		// Deleting applies only to an existing card, so the button is hidden in add mode.
		if (flag != editCode) {
			deleteButton.setVisibility(View.GONE);
		}

		realNameView.setText(PrefUtils.getRealName());

		bankLayout.setOnClickListener(this);

		defaultCheck.setOnCheckedChangeListener(new DefaultCheckListener(BankEditActivity.this));

		cardNoEdit.addTextChangedListener(new CardNoWatcher(BankEditActivity.this));

		if (flag == editCode) {
			// Expects a Bank under the bank key, as BankSelectActivity.onBankClick puts it
			// together with editCode.
			bank = (Bank)getIntent().getSerializableExtra("bank");
			isDefault = bank.getIs_default();
			if (isDefault == 1) {
				defaultCheck.setChecked(true);
			}
			cardNoEdit.setText(bank.getBank_cardno());
			bankNameView.setText(bank.getBank_name());
			if (!TextUtils.isEmpty(bank.getBank_deposit())) {
				depositEdit.setText(bank.getBank_deposit());
			}

		}
		
		// DelayedInitTask runs once, 600 ms later, on the Timer's own thread rather than on the UI
		// thread.
		new Timer().schedule(new DelayedInitTask(BankEditActivity.this), 600);
	}

	@Override
	protected LoadState getLoadPageState() {
		return LoadState.SUCCESS;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rlBank:
			// 选择银行
			showBankPicker();

			break;
		// The save button is wired in initTitleBar; the mode read from flag decides which request
		// it sends.
		case R.id.btnSave:
			if (flag == editCode) {
				submitBankEdit();
			} else {
				submitNewBank();
			}

			break;
		case R.id.btnDelete:
			new ConfirmDialog(context)
			.builder()
			.setMessage("确定删除该银行卡？")
			.setOnConfirmListener(new DeleteConfirmListener(BankEditActivity.this)).show();
			
			break;
		}
	}

	private void submitNewBank() {

		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
		} else {
			if (TextUtils.isEmpty(realNameView.getText())) {
				AppUtils.showToast("持卡人不能为空");
			} else if (TextUtils.isEmpty(cardNoEdit.getText().toString())) {
				AppUtils.showToast("银行卡号不能为空");
			} else if (cardNoEdit.getText().toString().replace(" ", "").length() < 16) {
				AppUtils.showToast("请输入正确的银行卡号");
			} else {
				AjaxParams params = new AjaxParams();
				params.put("user_id", PrefUtils.getUserId() + "");
				params.put("realname", realNameView.getText().toString() + "");
				params.put("bank_name", bankNameView.getText().toString() + "");
				// The server receives the card number with its spaces removed.
				params.put("bank_cardno", cardNoEdit.getText().toString().replaceAll(" ", "") + "");
				params.put("bank_deposit", depositEdit.getText().toString() + "");
				params.put("is_default", isDefault + "");

				AppUtils.log(">>>" + params.getParamString());
				new FinalHttp()
						.post("https://api.shop.example/api/UsersBank/Add", PrefUtils.getToken(),
								params,
								new AddBankCallback(BankEditActivity.this));
			}
		}
	}

	private void submitBankEdit() {

		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
		} else {

			if (TextUtils.isEmpty(realNameView.getText())) {
				AppUtils.showToast("持卡人不能为空");
			} else if (cardNoEdit.getText().toString().replace(" ", "").length() < 16) {
				AppUtils.showToast("请输入正确的银行卡号");
			} else {
				AjaxParams params = new AjaxParams();
				// bank_id comes from the card passed in, which identifies the record to change.
				params.put("bank_id", bank.getBank_id() + "");
				params.put("user_id", PrefUtils.getUserId() + "");
				params.put("realname", realNameView.getText().toString() + "");
				params.put("bank_name", bankNameView.getText().toString() + "");
				params.put("bank_cardno", cardNoEdit.getText().toString().replace(" ", "") + "");
				params.put("bank_deposit", depositEdit.getText().toString() + "");
				params.put("is_default", isDefault + "");

				AppUtils.log(">>>" + params.getParamString());

				new FinalHttp().post("https://api.shop.example/api/UsersBank/Edit",
						PrefUtils.getToken(), params,
						new EditBankCallback(BankEditActivity.this));
			}
		}
	}

	/**
	 * 删除银行卡
	 */
	final void deleteBank() {

		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
		} else {
			AjaxParams params = new AjaxParams();
			params.put("bank_id", bank.getBank_id() + "");

			AppUtils.log(">>>" + params.getParamString());
			// Delete sends bank_id in the URL query string and passes null as the body parameters.
			new FinalHttp().post("https://api.shop.example/api/UsersBank/Delete"
					+ "?" + params.toString(), PrefUtils.getToken(), null,
					new DeleteBankCallback(BankEditActivity.this));
		}
	}

	@Override
	protected View createFooterView() {
		return AppUtils.inflate(R.layout.loadpage_empty);
	}

	/**
	 * 展示银行列表选择器
	 */
	public void showBankPicker() {

		View popView = AppUtils.inflate(R.layout.price_packages);
		NoScrollListView priceListView = (NoScrollListView) popView
				.findViewById(R.id.listView);

		BankNameAdapter adapter = new BankNameAdapter(BankEditActivity.this);

		priceListView.setAdapter(adapter);

		// The same array feeds the adapter, the sheet's size and the click listener, so a list
		// position names the same bank in each of them.
		final String[] banks = AppUtils.getStringArray(R.array.bank_names);

		adapter.setBankNames(banks);

		// banks.length is passed with the custom view, so the sheet is given the number of rows in
		// the list.
		ActionSheet sheet = new ActionSheet(BankEditActivity.this).builder().setTitle("请选择银行")
				.setCancelable(true).setCanceledOnTouchOutside(true).setCustomView(popView, banks.length);
		

		// The listener is given the names and the sheet along with this activity.
		priceListView.setOnItemClickListener(new BankPickListener(BankEditActivity.this, banks, sheet));
		sheet.show();

	}

}
