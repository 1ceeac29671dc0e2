/*
 * Shows a paged, pull-to-refresh list of the user's orders with cstate 3, lets the user cancel or
 * delete an order, and opens the after-sales or detail screens. The first page is fetched with
 * getSync inside getPageState, and FinishListCallback leaves the result in orders and loadState.
 * Refreshes, load-more and resets go through reloadOrders and FinishPageCallback, which read the
 * loadMode, currentPage and previousPageIndex set here before each request. A receiver registered
 * on the activity triggers a reload or a refresh.
 */
package com.ralmerex.home.order;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralmerex.home.AfterSalesActivity;
import com.ralmerex.home.adapter.OrderAdapter;
import com.ralmerex.model.Order;
import com.ralmerex.myview.LoadPageHelper;
import com.ralmerex.myview.PullToRefreshLayout;
import com.ralmerex.myview.PullableListView;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.PrefUtils;
import com.example.online.BaseFragment;
import com.example.online.R;

import java.util.List;

import net.tsz.afinal.FinalHttp;

public class FinishedOrderFragment extends BaseFragment implements
		OrderAdapter.OrderActionListener, PullToRefreshLayout.OnRefreshListener,
		PullableListView.OnLoadListener {
	// 加载列表视图
	PullableListView listView;
	// 刷新布局视图
	PullToRefreshLayout refreshLayout;
	// 订单页码啊
	// 无限++，不是固定值
	int currentPage = 1;
	/**
	 * Also the full-page threshold: a page with at least this many orders enables load-more.
	 */
	int pageSize = 15;
	// 根目录视图
	private View rootView;
	// 订单列表适配器
	OrderAdapter adapter;
	/**
	 * The page number from before the latest request; the callbacks restore currentPage from it
	 * when a load fails or returns empty.
	 */
	int previousPageIndex;
	/**
	 * Shared with the callbacks and the handler in this package, which replace the list or append
	 * to it.
	 */
	List<Order> orders;
	/**
	 * Holds one of the mode constants below and is set before every reloadOrders call.
	 */
	int loadMode;
	final int modeRefresh = -1;
	final int modeLoadMore = -2;
	/**
	 * Set by refreshOrders and by the delete and cancel handlers. FinishPageCallback treats it
	 * like refresh, except that no pull gesture is finished.
	 */
	final int modeReset = -3;
	/**
	 * Set from the tapped order before cancelOrder or deleteOrder builds its request.
	 */
	private int orderId;
	private int itemId;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registered here and removed in onDestroyView; a load starts at once only when the stored
		// order_type is 4.
		registerFinishReceiver();
		// 订单类型为4时，一进页面就加载数据
		if (PrefUtils.getInt("order_type", 0) == 4)
			reload();
	}

	@Override
	protected View createSuccessView() {
		rootView = AppUtils.inflate(R.layout.fragment_order_all);
		initViews();
		return rootView;
	}

	private void initViews() {
		refreshLayout = (PullToRefreshLayout) rootView
				.findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(this);
		listView = (PullableListView) rootView.findViewById(R.id.content_view);
		adapter = new OrderAdapter(this);
		listView.setAdapter(adapter);
		// orders may still be null here, and in that case hasMoreData is set to false below.
		adapter.setOrders(orders);
		listView.setOnLoadListener(this);
		// 根据订单数量设置是否还有更多数据
		if (orders != null && orders.size() >= pageSize) {
			listView.setHasMoreData(true);
		} else {
			listView.setHasMoreData(false);
		}
		listView.setOnItemClickListener(itemClickListener);
	}

	@Override
	protected LoadPageHelper.LoadState getPageState() {
		LoadPageHelper.LoadState state;
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
			state = LoadPageHelper.LoadState.ERROR;
		} else {
			currentPage = 1;
			// loadState is read right after this call returns, so the result depends on getSync
			// having run FinishListCallback before returning.
			loadOrderPage();
			if (loadState == 5)
				state = LoadPageHelper.LoadState.SUCCESS;
			else if (loadState == 4)
				state = LoadPageHelper.LoadState.EMPTY;
			else
				state = LoadPageHelper.LoadState.ERROR;
		}
		return state;
	}

	/************************************************************* 按页取订单 */
	/**
	 * 按页取订单
	 */
	private void loadOrderPage() {
		net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
		params.put("page_size", "" + pageSize);
		params.put("page_index", "" + currentPage);
		params.put("user_id", "" + PrefUtils.getUserId());
		params.put("cstate", "3");
		AppUtils.log(">>>" + params.toString());
		FinalHttp client = new FinalHttp();
		String url = "";
		// The type defaults to -1, and each value from -1 to -5 picks its own endpoint for the
		// same cstate 3 query.
		switch (PrefUtils.getInt("type", -1)) {
		case -1:
			url = "https://api.mall.example/api/Orders/GetMyPage";
			break;
		case -2:
			url = "https://api.mall.example/api/Orders/GetShopPage";
			break;
		case -3:
			url = "https://api.mall.example/api/Orders/GetDistributorPage";
			break;
		case -4:
			url = "https://api.mall.example/api/Orders/GetSalesPage";
			break;
		case -5:
			url = "https://api.mall.example/api/Orders/GetStoreInAreaPage";
			break;
		}
		// Synchronous request, used only by getPageState.
		client.getSync(url, PrefUtils.getToken(),params, new FinishListCallback(this));
	}

	/************************************************************* 重置 */
	/**
	 * 刷新
	 */
	private void reloadOrders() {
		// Builds the same query as loadOrderPage but sends it asynchronously; FinishPageCallback
		// uses loadMode to decide whether to replace the list or append to it.
		net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
		params.put("page_size", "" + pageSize);
		params.put("page_index", "" + currentPage);
		params.put("user_id", "" + PrefUtils.getUserId());
		params.put("cstate", "3");
		AppUtils.log(">>>" + params.toString());
		FinalHttp client = new FinalHttp();
		String url = "";
		switch (PrefUtils.getInt("type", -1)) {
		case -1:
			url = "https://api.mall.example/api/Orders/GetMyPage";
			break;
		case -2:
			url = "https://api.mall.example/api/Orders/GetShopPage";
			break;
		case -3:
			url = "https://api.mall.example/api/Orders/GetDistributorPage";
			break;
		case -4:
			url = "https://api.mall.example/api/Orders/GetSalesPage";
			break;
		case -5:
			url = "https://api.mall.example/api/Orders/GetStoreInAreaPage";
			break;
		}
		client.get(url, PrefUtils.getToken(), params, new FinishPageCallback(this));
	}

	/************************************************************* 取消订单 */
	/**
	 * 取消订单
	 */
	private void cancelOrder() {
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
			return;
		}
		net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
		params.put("user_id", "" + PrefUtils.getUserId());
		params.put("order_id", "" + orderId);
		AppUtils.log(">>>" + params.toString());
		// The ids travel in the query string with an empty body; on success FinishActionCallback
		// calls refreshOrders.
		new FinalHttp().post("https://api.mall.example/api/Orders/Cancel?" + params.toString(),
				PrefUtils.getToken(), null, new FinishActionCallback(this, "取消订单失败！"));
	}

	/************************************************************* 删除订单 */
	/**
	 * 删除订单
	 */
	private void deleteOrder() {
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
			return;
		}
		net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
		params.put("user_id", "" + PrefUtils.getUserId());
		params.put("order_id", "" + orderId);
		AppUtils.log(">>>" + params.toString());
		new FinalHttp().post("https://api.mall.example/api/Orders/Delete?" + params.toString(),
				PrefUtils.getToken(), null, new FinishActionCallback(this, "删除订单失败！"));
	}

	/************************************************************* 注册广播接收器 */
	/**
	 * 注册广播接收器
	 */
	public void registerFinishReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("czy.ACTION_ORDER_FINISH");
		// The action matches the extra FinishItemClickListener puts into the detail intent.
		getActivity().registerReceiver(finishReceiver, intentFilter);
	}

	/************************************************************* 广播接收器 */
	/**
	 * 广播接收器
	 */
	private BroadcastReceiver finishReceiver = new FinishReceiver(this);

	/************************************************************** 系统方法 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Must stay paired with the registration in onActivityCreated, because unregistering a
		// receiver that is not registered throws IllegalArgumentException.
		getActivity().unregisterReceiver(finishReceiver);
		super.onDestroyView();
	}

	/************************************************************* 续定义方法 */
	/**
	 * 刷新订单
	 */
	public void refreshOrders() {
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
		} else {
			if (orders != null)
				orders.clear();
			// The old page is saved so a failed reset can restore it; the request then asks for
			// page 1 in reset mode.
			previousPageIndex = currentPage;
			currentPage = 1;
			loadMode = modeReset;
			reloadOrders();
		}
	}

	/************************************************************* 订单处理器回调 */
	@Override
	public void onDeleteOrder(Order order) {
		// The reset state is set before the request is sent, and orderId must be stored before
		// deleteOrder reads it.
		previousPageIndex = currentPage;
		currentPage = 1;
		loadMode = modeReset;
		orderId = order.getOrder_id();
		deleteOrder();
	}

	@Override
	public void onCancelOrder(Order order) {
		previousPageIndex = currentPage;
		currentPage = 1;
		loadMode = modeReset;
		orderId = order.getOrder_id();
		cancelOrder();
	}

	@Override
	public void onApplyShip(Order order) {

	}

	@Override
	public void onConfirmReceive(Order order) {
	}

	@Override
	public void onAfterSales(Order order) {
		// Opens after-sales without a network check, unlike the item click, and passes the order's
		// ids and cstate.
		Intent intent = new Intent(getActivity(), AfterSalesActivity.class);
		intent.putExtra("order_id", order.getOrder_id());
		intent.putExtra("item_id", order.getItem_id());
		intent.putExtra("cstate", order.getCstate());
		startActivity(intent);
	}

	/************************************************************* 列表项目点击处理器 */
	private AdapterView.OnItemClickListener itemClickListener = new FinishItemClickListener(
			this);

	/************************************************************* 加载页状态处理 */
	@Override
	protected View createEmptyView() {
		View rootView = AppUtils.inflate(R.layout.loadpage_empty);
		TextView tvEmpty = (TextView) rootView.findViewById(R.id.tvEmpty);
		tvEmpty.setText("暂无相关订单~");
		return rootView;
	}

	/**
	 * 列表加载事件处理器 加载下一页
	 */
	@Override
	public void onLoadMore(PullableListView pullListView) {
		// 上拉加载数据前检测网络是否可用
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
			listView.finishLoadMore();
		} else {
			// For example, on page 2, previousPageIndex becomes 2 and page 3 is requested, so a
			// failed or empty page can return to 2.
			previousPageIndex = currentPage;
			// 下拉向上加载下一页
			currentPage++;
			loadMode = modeLoadMore;
			reloadOrders();
		}
	}

	/************************************************************* 下拉刷新事件处理器 */
	/**
	 * 下拉刷新事件处理器
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新数据前检测网络是否可用
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
			// 1 ends the pull gesture in its failure state, and no request is sent.
			pullToRefreshLayout.refreshFinish(1);
		} else {
			previousPageIndex = currentPage;
			currentPage = 1;
			loadMode = modeRefresh;
			reloadOrders();
		}
	}

}
