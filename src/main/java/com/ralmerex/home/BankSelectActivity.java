/*
 * Lists the user's bank cards and opens BankEditActivity in edit mode for the tapped card.
 * getLoadPageState fetches the list with getSync for the first display. When a new intent arrives,
 * the page either reruns the load page (if loadState never reached 5) or refetches the list with
 * ReloadBanksCallback. A non-empty string flag extra turns the title into card management, and the
 * add button and empty-state text each have their own listener.
 */
package com.ralmerex.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmerex.home.adapter.BankAdapter;
import com.ralmerex.home.adapter.BankAdapter.OnBankClickListener;
import com.ralmerex.model.Bank;
import com.ralmerex.myview.LoadPageHelper.LoadState;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.PrefUtils;
import com.example.online.BaseActivity;
import com.example.online.R;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import java.util.List;

public class BankSelectActivity extends BaseActivity implements
		OnBankClickListener {

	private ListView bankListView;

	List<Bank> banks;

	BankAdapter bankAdapter;


	/**
	 * Only whether it is empty matters here: a non-empty value changes the title.
	 */
	String flag;

	// 修改银行卡信息
	private final int editCode = -2;

	// 新增银行卡
	final int addCode = -3;

	@Override
	public void initContentView() {
		setContentView(R.layout.aty_model);
	}

	@Override
	protected void initTitleBar() {
		titleView.setText("选择银行卡");

		addButton.setVisibility(View.VISIBLE);
		addButton.setOnClickListener(new AddBankClickListener(BankSelectActivity.this));

		flag = getIntent().getStringExtra("flag");
		if (!TextUtils.isEmpty(flag)) {
			titleView.setText("银行卡管理");
		}

	}

	@Override
	protected View createContentView() {
		View contentView = AppUtils.inflate(R.layout.aty_address_admin);
		initViewsFrom(contentView);
		return contentView;
	}

	@Override
	protected void initViewsFrom(View contentView) {

		bankListView = (ListView) contentView.findViewById(R.id.lvAddress);

		bankAdapter = new BankAdapter(BankSelectActivity.this);
		// The adapter gets the banks field as it stands when the view is built.
		bankAdapter.setBanks(banks);
		bankListView.setAdapter(bankAdapter);

		bankListView.setOnItemClickListener(itemClickListener);
	}

	@Override
	protected LoadState getLoadPageState() {
		LoadState state;
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
			state = LoadState.ERROR;
		} else {
			loadBanks();
			// 5 gives SUCCESS, 4 gives EMPTY, and any other value gives ERROR.
			state = loadState == 5 ? LoadState.SUCCESS
					: loadState == 4 ? LoadState.EMPTY
							: LoadState.ERROR;
		}
		return state;

	}

	/**
	 * 加载银行卡列表
	 */
	private void loadBanks() {
		AjaxParams params = new AjaxParams();
		params.put("user_id", PrefUtils.getUserId() + "");

		AppUtils.log(">>>" + params.toString());
		new FinalHttp().getSync("https://api.shop.example/api/UsersBank/GetList",
				PrefUtils.getToken(), params,
				new LoadBanksCallback(BankSelectActivity.this));
	}

	/**
	 * 重新加载银行卡列表
	 */
	public void reloadBanks() {

		AjaxParams params = new AjaxParams();
		params.put("user_id", PrefUtils.getUserId() + "");

		AppUtils.log(">>>" + params.toString());
		// Same request as loadBanks, but sent with get and answered by ReloadBanksCallback; it is
		// used once the page has already loaded.
		new FinalHttp().get("https://api.shop.example/api/UsersBank/GetList",
				PrefUtils.getToken(), params,
				new ReloadBanksCallback(BankSelectActivity.this));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
		} else {
			AppUtils.log(">>>>onNewIntent");
			// A page whose loadState never reached 5 is shown through loadPage again; a page that
			// did load only refreshes its list.
			if (loadState != 5) {
				loadPage.show();
			} else {
				reloadBanks();
			}
			super.onNewIntent(intent);
		}
	}

	@Override
	protected View createFooterView() {
		View view = AppUtils.inflate(R.layout.loadpage_empty);
		TextView emptyText = (TextView) view.findViewById(R.id.tvEmpty);
		emptyText.setText("银行卡未添加~");
		// Tapping the empty-state text triggers ReloadBanksListener.
		emptyText.setOnClickListener(new ReloadBanksListener(BankSelectActivity.this));
		return view;
	}

	/**
	 * Field initializers run while the object is constructed, so this listener exists before
	 * initViewsFrom attaches it.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new BankItemClickListener(BankSelectActivity.this);

	@Override
	public void onBankClick(final Bank bank) {

		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
		} else {

			Intent intent = new Intent(BankSelectActivity.this,
					BankEditActivity.class);
			// 修改银行卡
			intent.putExtra("flag", editCode);
			intent.putExtra("bank", bank);

			startActivity(intent);
		}
	}
}
