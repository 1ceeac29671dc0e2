/*
 * Shows the user's balance and a paged, pull-to-refresh list of money transactions, with links to
 * withdrawal, coupons and each transaction's details. The first page comes synchronously from
 * fetchTransactions through getLoadPageState. onRefresh and onLoadMore then go through
 * loadTransactions, which uses the same scheme of saving pageIndex to lastPageIndex and restoring
 * it on failure. loadUserInfo fills balance and its text asynchronously whenever the views are
 * built and again when the assets broadcast arrives.
 */
package com.ralmerex.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmerex.home.adapter.TransactionAdapter;
import com.ralmerex.model.TransactionDetail;
import com.ralmerex.myview.LoadPageHelper;
import com.ralmerex.myview.PullToRefreshLayout;
import com.ralmerex.myview.PullableListView;
import com.ralmerex.store.CouponActivity;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.PrefUtils;
import com.example.online.BaseActivity;
import com.example.online.R;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class MyAssetsActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshLayout.OnRefreshListener, PullableListView.OnLoadListener {

	int loadMode;
	List<TransactionDetail> transactions;
	TransactionAdapter transactionAdapter;
	TextView assetsText;
	private TextView withdrawalsText;
	private RelativeLayout couponLayout;

	int pageIndex = 1, pageSize = 15, lastPageIndex;
	PullToRefreshLayout refreshLayout;
	PullableListView listView;
	private final int refreshCode = -1, loadMoreCode = -2;
	/**
	 * Stays 0 until loadUserInfo succeeds, so withdrawal is refused until the balance has arrived.
	 */
	double balance;

	@Override
	public void initContentView() {
		setContentView(R.layout.aty_model);
		// Registered here and unregistered in onDestroy; assetsReceiver is a field initializer, so
		// it already exists at this point.
		registerAssetsReceiver();
	}

	/**
	 * Reads the loadMode field, which onRefresh or onLoadMore sets immediately before calling
	 * this, to decide whether to replace the list or append to it.
	 */
	final void loadTransactions() {
		AjaxParams params = new AjaxParams();
		params.put("page_size", pageSize + "");
		params.put("page_index", pageIndex + "");
		params.put("user_id", PrefUtils.getUserId() + "");
		AppUtils.log(">>>" + params.toString());

		new FinalHttp().get("https://api.shop-backend.example/api/Money/GetList", PrefUtils.getToken(), params,
				new StringCallBackWithLoading() {

			@Override
			public void onSuccess(String data) {
				AppUtils.log(">>>" + data);
				try {
					JSONObject json = new JSONObject(data);

					int code = json.optInt(API_Key.CODE);
					if (code != GlobalVars.ResultCode.OK) {
						throw new ResponseException();
					}

					List<TransactionDetail> loaded = JsonUtils.parseTransactionList(json
							.optString("data"));

					switch (loadMode) {

					case loadMoreCode:
						// The load-more indicator is finished before the result is checked, so the
						// early return below leaves nothing pending.
						listView.finishLoadMore();
						// An empty next page means the end was reached. pageIndex goes back and
						// the shown list is left untouched.
						if (loaded == null || loaded.isEmpty()) {
							pageIndex = lastPageIndex;
							listView.setHasMoreData(false);
							return;
						}
						if (loaded.size() < pageSize) {
							listView.setHasMoreData(false);
							if (pageIndex == 1)
								listView.setSelection(0);
						}
						// Earlier rows go first, so 15 shown plus 4 loaded become 19 rows, and
						// load-more is switched off because 4 is below 15.
						loaded.addAll(0, transactions);
						break;
					case refreshCode:
						refreshLayout.refreshFinish(0);
						// A full page of 15 keeps load-more on; fewer turns it off.
						listView.setHasMoreData(loaded != null && loaded.size() >= pageSize);
						break;
					}

					if (loaded != null && !loaded.isEmpty()) {
						// From here on, transactions refers to the merged list, so the next
						// load-more prepends all of it.
						transactionAdapter.setData(transactions = loaded);
					} else {
						// Only reachable on refresh, since load-more returned early on an empty
						// page; it leads to refreshFinish(2) below.
						throw new IllegalOperationException("暂无历史记录");
					}

				} catch (JSONException e) {
					// Example: a failed load-more from page 2 to 3 puts pageIndex back to 2.
					pageIndex = lastPageIndex;
					switch (loadMode) {
					case loadMoreCode:
						listView.finishLoadMore();
						break;
					case refreshCode:
						refreshLayout.refreshFinish(1);
						break;
					}
					doException(e);
				} catch (ResponseException e) {
					pageIndex = lastPageIndex;
					switch (loadMode) {
					case loadMoreCode:
						listView.finishLoadMore();
						break;
					case refreshCode:
						refreshLayout.refreshFinish(1);
						break;
					}
					doException(e);
				} catch (IllegalOperationException e) {
					pageIndex = lastPageIndex;
					switch (loadMode) {
					case loadMoreCode:
						listView.finishLoadMore();
						break;
					case refreshCode:
						refreshLayout.refreshFinish(2);
						break;
					}
					doException(e);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				pageIndex = lastPageIndex;
				switch (loadMode) {
				case loadMoreCode:
					listView.finishLoadMore();
					break;
				case refreshCode:
					refreshLayout.refreshFinish(1);
					break;
				}
				doException(t);

				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * Synchronous first-page load for getLoadPageState. An empty list still ends as STATE_SUCCESS
	 * through the catch, so the list layout is shown rather than the empty footer. Parse,
	 * result-code and network failures call doException but leave loadState unchanged.
	 */
	private void fetchTransactions() {
		AjaxParams params = new AjaxParams();

		params.put("page_size", pageSize + "");
		params.put("page_index", pageIndex + "");
		params.put("user_id", PrefUtils.getUserId() + "");
		AppUtils.log(">>>" + params.toString());

		new FinalHttp().getSync("https://api.shop-backend.example/api/Money/GetList", PrefUtils.getToken(), params,
				new StringCallBackWithLoading() {

			@Override
			public void onSuccess(String data) {
				AppUtils.log(">>>" + data);
				try {
					JSONObject json = new JSONObject(data);

					int code = json.optInt(API_Key.CODE);
					if (code != GlobalVars.ResultCode.OK) {
						throw new ResponseException();
					}
					transactions = JsonUtils.parseTransactionList(json
							.optString("data"));
					if (transactions == null || transactions.isEmpty()) {
						throw new IllegalOperationException("暂无历史记录~");
					} else {
						loadState = STATE_SUCCESS;
					}

				} catch (JSONException e) {
					doException(e);
				} catch (ResponseException e) {
					doException(e);
				} catch (IllegalOperationException e) {
					loadState = STATE_SUCCESS;
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				doException(t);

				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvWithdrawals:
			// Withdrawal is blocked at 0 or below; otherwise the current balance is passed as the
			// double extra money.
			if (balance <= 0) {
				AppUtils.showToast("余额不足，无法提现");
				return;
			}
			startActivity(new Intent(this, WithdrawalsActivity.class)
					.putExtra("money", balance));
			break;
		case R.id.rlCoupon:
			startActivity(new Intent(this, CouponActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	protected void initTitleBar() {
		titleView.setText("我的财务");
		backButton.setVisibility(View.VISIBLE);
	}

	@Override
	protected View createContentView() {
		View rootView = AppUtils.inflate(R.layout.aty_my_assets);
		initViewsFrom(rootView);
		return rootView;
	}

	@Override
	protected View createFooterView() {
		View loadEmptyView = AppUtils.inflate(R.layout.loadpage_empty);
		return loadEmptyView;
	}

	@Override
	protected void initViewsFrom(View rootView) {
		assetsText = (TextView) rootView.findViewById(R.id.tvAssets);
		withdrawalsText = (TextView) rootView.findViewById(R.id.tvWithdrawals);
		withdrawalsText.setOnClickListener(this);
		couponLayout = (RelativeLayout) rootView.findViewById(R.id.rlCoupon);
		couponLayout.setOnClickListener(this);
		refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(this);
		listView = (PullableListView) rootView.findViewById(R.id.content_view);
		transactionAdapter = new TransactionAdapter(this);
		listView.setAdapter(transactionAdapter);
		transactionAdapter.setData(transactions);

		listView.setOnLoadListener(this);
		// transactions may already hold the first page from fetchTransactions; a full page of 15
		// or more enables load-more.
		if (transactions != null && transactions.size() >= pageSize) {
			listView.setHasMoreData(true);
		} else {
			listView.setHasMoreData(false);
		}
		listView.setOnItemClickListener(itemClickListener);
		// The balance is requested asynchronously each time the views are built, independently of
		// the list state.
		loadUserInfo();
	}

	@Override
	protected LoadPageHelper.LoadState getLoadPageState() {
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
			return LoadPageHelper.LoadState.ERROR;
		}
		// Only fetchTransactions decides the state checked below.
		fetchTransactions();
		// load status 5 means success, 4 means empty
		return loadState == 5 ? LoadPageHelper.LoadState.SUCCESS
				: loadState == 4 ? LoadPageHelper.LoadState.EMPTY : LoadPageHelper.LoadState.ERROR;
	}

	/**
	 * Sends the user id as UserId. On OK it stores data.money in balance and shows it formatted
	 * with AppUtils.formatPrice. Other codes raise a ResponseException that carries the reply's
	 * message.
	 */
	final void loadUserInfo() {
		AjaxParams params = new AjaxParams();
		params.put("UserId", PrefUtils.getUserId() + "");
		AppUtils.log(">>>" + params.toString());

		new FinalHttp().get("https://api.shop-backend.example/api/Users/GetUserInfo", PrefUtils.getToken(), params,
				new StringCallBackWithLoading() {

					@Override
					public void onSuccess(String data) {
						AppUtils.log(">>>" + data);
						try {
							JSONObject json = new JSONObject(data);

							int code = json.optInt(API_Key.CODE);
							String message = json.optString("message");
							if (code != GlobalVars.ResultCode.OK) {
								throw new ResponseException(message);
							}
							JSONObject _data = json.optJSONObject("data");
							balance = _data.optDouble("money");
							assetsText.setText(AppUtils.formatPrice(balance));

							loadState = STATE_SUCCESS;
						} catch (JSONException e) {
							e.printStackTrace();
							doException(e);
							loadState = STATE_ERROR;
						} catch (ResponseException e) {
							e.printStackTrace();
							doException(e);
							loadState = STATE_ERROR;
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						doException(t);
						loadState = STATE_ERROR;

						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	private OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			startActivity(new Intent(MyAssetsActivity.this, TransactionDetailActivity.class).putExtra("mlog_id",
					((TransactionDetail) parent.getItemAtPosition(position)).getMlog_id()));
		}
	};

	@Override
	public void onLoadMore(PullableListView pullableListView) {
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
			// Without network, the load listener is set again and the indicator is finished at
			// once, so another pull can start.
			listView.setOnLoadListener(this);
			listView.finishLoadMore();
			return;
		}
		// The current page is saved before the increment so that every failure path in
		// loadTransactions can restore it.
		lastPageIndex = pageIndex;
		pageIndex++;
		loadMode = loadMoreCode;
		loadTransactions();
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
			pullToRefreshLayout.refreshFinish(1);
			return;
		}
		// Refresh restarts at page 1 and remembers the old page for roll-back.
		lastPageIndex = pageIndex;
		pageIndex = 1;
		loadMode = refreshCode;
		loadTransactions();
	}

	public void registerAssetsReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("czy.ACTION_ASSETS");
		registerReceiver(assetsReceiver, filter);
	}

	/**
	 * Reloads both page 1 of the list and the balance whenever the registered action is broadcast.
	 */
	private BroadcastReceiver assetsReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			refreshLayout.startRefresh();
			onRefresh(refreshLayout);
			loadUserInfo();
		}
	};

	@Override
	public void onDestroy() {
		// The null check, together with clearing the field afterwards, makes a second onDestroy
		// skip unregistering. The catch covers a receiver that is not registered.
		if (assetsReceiver != null) {
			try {
				unregisterReceiver(assetsReceiver);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			assetsReceiver = null;
		}
		super.onDestroy();
	}

}
