/*
 * Shows a paged, pull-to-refresh list of the user's orders with cstate 1. The endpoint is chosen
 * from the stored user type, and cancel, delete, receive and deliver actions are posted for a
 * selected order. The first page is fetched synchronously inside getPageState, and its callback
 * fills orders and loadState. Later pages and reloads go through requestOrdersPage with the
 * asynchronous PageLoadCallback. Before each request, currentPage, lastPageIndex and loadMode are
 * set, so the callback can tell whether it is refreshing, appending or reloading and which page to
 * return to. A broadcast with the deliver-wait action triggers a refresh while the view exists.
 */
package com.ralmerex.home.order;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.PrefUtils;
import com.ralmerex.home.AfterSalesActivity;
import com.ralmerex.home.SubmitShipmentActivity;
import com.ralmerex.home.adapter.OrderAdapter;
import com.ralmerex.model.Order;
import com.ralmerex.myview.ConfirmDialog;
import com.ralmerex.myview.LoadPageHelper;
import com.ralmerex.myview.PullToRefreshLayout;
import com.ralmerex.myview.PullableListView;
import com.example.online.BaseFragment;
import com.example.online.R;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * 订单列表子页面
 */
public class DeliverWaitOrderFragment extends BaseFragment implements
		OrderAdapter.OrderActionListener, PullToRefreshLayout.OnRefreshListener,
		PullableListView.OnLoadListener {
	/**
	 * Negative sentinel values stored in loadMode, which the page callbacks compare against to
	 * decide which gesture to finish.
	 */
	final int modeRefresh = -1, modeLoadMore = -2, modeReload = -3;

	/**
	 * currentPage starts at 1. lastPageIndex holds the page from before a request so that page can
	 * be restored. pageSize 15 is also the threshold for enabling load-more.
	 */
	int currentPage = 1, pageSize = 15, lastPageIndex, loadMode;

	private View rootView;

	PullToRefreshLayout refreshLayout;
	PullableListView listView;

	List<Order> orders;
	OrderAdapter orderAdapter;

	/**
	 * Set from the tapped order just before an action and read when that action's request
	 * parameters are built.
	 */
	private int selectedOrderId, selectedItemId;

	public DeliverWaitOrderFragment() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		registerOrderReceiver();
		// A load starts at once only when the stored order_type is 2; otherwise this method starts
		// no load.
		if (PrefUtils.getInt("order_type", 0) == 2)
			reload();
	}

	@Override
	protected View createSuccessView() {
		rootView = AppUtils.inflate(R.layout.fragment_order_all);
		initViews(); // 初始化视图
		return rootView;
	}

	private void initViews() {
		refreshLayout = (PullToRefreshLayout) rootView
				.findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(this);

		listView = (PullableListView) rootView.findViewById(R.id.content_view);
		orderAdapter = new OrderAdapter(this);
		listView.setAdapter(orderAdapter);
		orderAdapter.setOrders(orders);
		listView.setOnLoadListener(this);
		// A full first page of 15 or more orders means another page may exist, so load-more is
		// enabled: 15 orders gives true and 14 gives false. A null list also gives false.
		if (orders != null && orders.size() >= pageSize)
			listView.setHasMoreData(true);
		else
			listView.setHasMoreData(false);
		listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Field initializers run at construction, so this listener exists before initViews attaches
	 * it.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new OrderItemClickListener(
			this);

	@Override
	protected LoadPageHelper.LoadState getPageState() {
		LoadPageHelper.LoadState state;
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
			state = LoadPageHelper.LoadState.ERROR;
		} else {
			// 获取订单
			currentPage = 1;
			// loadState is read right after this call returns, so the state depends on getSync
			// having run OrderListCallback before returning. The mapping is 5 for SUCCESS, 4 for
			// EMPTY and anything else for ERROR.
			loadOrderPage();
			// 5: 有数据, 4: 无数据, 其他: 出错
			state = loadState == 5 ? LoadPageHelper.LoadState.SUCCESS
					: loadState == 4 ? LoadPageHelper.LoadState.EMPTY : LoadPageHelper.LoadState.ERROR;
		}
		return state;
	}

	private void loadOrderPage() {
		AjaxParams params = new AjaxParams();
		params.put("page_size", pageSize + "");
		params.put("page_index", currentPage + "");
		params.put("user_id", PrefUtils.getUserId() + "");
		params.put("cstate", "1");
		AppUtils.log(">>>" + params.toString());
		FinalHttp ah = new FinalHttp();
		String url = "";
		// The stored type defaults to -1, and each value from -5 to -1 selects its own endpoint
		// for the same paged query.
		switch (PrefUtils.getInt("type", -1)) {
		case -5:
			url = "https://api.shop.example/api/Orders/GetStoreInAreaPage";
			break;
		case -4:
			url = "https://api.shop.example/api/Orders/GetSalesPage";
			break;
		case -3:
			url = "https://api.shop.example/api/Orders/GetDistributorPage";
			break;
		case -2:
			url = "https://api.shop.example/api/Orders/GetShopPage";
			break;
		case -1:
			url = "https://api.shop.example/api/Orders/GetMyPage";
			break;
		default:
			break;
		}
		// The synchronous call serves only the initial load in getPageState; requestOrdersPage
		// uses the asynchronous get.
		ah.getSync(url, PrefUtils.getToken(), params,
				new OrderListCallback(this));
	}

	/**
	 * Builds the same query as loadOrderPage but sends it asynchronously to PageLoadCallback,
	 * which reads loadMode and lastPageIndex to apply the result or roll it back.
	 */
	private void requestOrdersPage() {
		AjaxParams params = new AjaxParams();
		params.put("page_size", pageSize + "");
		params.put("page_index", currentPage + "");
		params.put("user_id", PrefUtils.getUserId() + "");
		params.put("cstate", "1");
		AppUtils.log(">>>" + params.toString());
		FinalHttp ah = new FinalHttp();
		String url = "";
		switch (PrefUtils.getInt("type", -1)) {
		case -5:
			url = "https://api.shop.example/api/Orders/GetStoreInAreaPage";
			break;
		case -4:
			url = "https://api.shop.example/api/Orders/GetSalesPage";
			break;
		case -3:
			url = "https://api.shop.example/api/Orders/GetDistributorPage";
			break;
		case -2:
			url = "https://api.shop.example/api/Orders/GetShopPage";
			break;
		case -1:
			url = "https://api.shop.example/api/Orders/GetMyPage";
			break;
		default:
			break;
		}
		ah.get(url, PrefUtils.getToken(), params,
				new PageLoadCallback(this));
	}

	// ----------------buisness logic---------------------//
	private void cancelOrder() {
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
		} else {
			AjaxParams params = new AjaxParams();
			params.put("user_id", PrefUtils.getUserId() + "");
			params.put("order_id", selectedOrderId + "");
			AppUtils.log(">>>" + params.toString());
			// The ids travel in the query string and the body is null; on success
			// DeliverWaitCancelCallback calls refreshOrders.
			new FinalHttp().post("https://api.shop.example/api/Orders/Cancel?" + params.toString(),
					PrefUtils.getToken(), null, new DeliverWaitCancelCallback(this));
		}
	}

	private void deleteOrder() {
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
			return;
		}
		AjaxParams params = new AjaxParams();
		params.put("user_id", PrefUtils.getUserId() + "");
		params.put("order_id", selectedOrderId + "");
		AppUtils.log(">>>" + params.toString());
		new FinalHttp().post("https://api.shop.example/api/Orders/Delete?" + params.toString(),
				PrefUtils.getToken(), null, new RemoveOrderCallback(
						this));
	}

	private void receiveOrder() {
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
		} else {
			AjaxParams params = new AjaxParams();
			params.put("user_id", PrefUtils.getUserId() + "");
			params.put("order_id", selectedOrderId + "");
			params.put("item_id", selectedItemId + "");
			AppUtils.log(">>>" + params.toString());
			// This endpoint also takes item_id, so both selected ids must be set before the call,
			// as onConfirmReceive sets them.
			new FinalHttp().post("https://api.shop.example/api/Orders/Received?" + params.toString(),
					PrefUtils.getToken(), null, new ActionResultCallback(this));
		}
	}

	/**
	 * Visible to the package, and reads the ids that onAfterSales stored before it showed the
	 * confirm dialog.
	 */
	final void deliverOrder() {
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
		} else {
			AjaxParams params = new AjaxParams();
			params.put("user_id", PrefUtils.getUserId() + "");
			// The deliver endpoint uses the names orderid and itemid, without underscores, unlike
			// the other action requests.
			params.put("orderid", selectedOrderId + "");
			params.put("itemid", selectedItemId + "");
			AppUtils.log(">>>" + params.toString());
			new FinalHttp().post("https://api.shop.example/api/Orders/SuppliesDelivery?" + params.toString(),
					PrefUtils.getToken(), null, new DeliverOrderCallback(
							this));
		}
	}

	public void registerOrderReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("czy.ACTION_DELIVER_WAIT");
		// Registered here in onActivityCreated and removed in onDestroyView. The two calls must
		// stay paired, because unregistering a receiver that is not registered throws
		// IllegalArgumentException.
		getActivity().registerReceiver(orderReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(orderReceiver);
		super.onDestroyView();
	}

	private BroadcastReceiver orderReceiver = new OrderReceiver(this);

	public void refreshOrders() {
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
		} else {
			// Drops the current orders, then asks again for page 1 in reload mode.
			if (orders != null)
				orders.clear();
			// The page from before the reload is kept so a failed request can restore it.
			lastPageIndex = currentPage;
			currentPage = 1;
			loadMode = modeReload;
			requestOrdersPage();
		}
	}

	// ----------------end buisness logic------------------//

	// ---------------listeners--------------------//
	@Override
	public void onDeleteOrder(Order order) {
		// The reload state is set before the request is sent, and the selected id must be stored
		// before deleteOrder reads it.
		lastPageIndex = currentPage;
		currentPage = 1;
		loadMode = modeReload;
		selectedOrderId = order.getOrder_id();
		deleteOrder();
	}

	@Override
	public void onCancelOrder(Order order) {
		lastPageIndex = currentPage;
		currentPage = 1;
		loadMode = modeReload;
		selectedOrderId = order.getOrder_id();
		cancelOrder();
	}

	@Override
	public void onApplyShip(Order order) {
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
			return;
		}
		selectedOrderId = order.getOrder_id();
		selectedItemId = order.getItem_id();
		Intent intent = new Intent(getActivity(), SubmitShipmentActivity.class);
		intent.putExtra("order_id", selectedOrderId);
		intent.putExtra("item_id", selectedItemId);
		startActivity(intent);
	}

	@Override
	public void onConfirmReceive(Order order) {
		lastPageIndex = currentPage;
		currentPage = 1;
		loadMode = modeReload;
		selectedOrderId = order.getOrder_id();
		selectedItemId = order.getItem_id();
		receiveOrder();
	}

	@Override
	public void onAfterSales(Order order) {
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
			return;
		} else {
			selectedOrderId = order.getOrder_id();
			selectedItemId = order.getItem_id();
			// Type -4 gets a confirm dialog that leads on to deliverOrder. Other types set the
			// reload state and open after-sales with the order's ids and cstate.
			if (PrefUtils.getInt("type", -1) == -4) {
				// 确认是否发货
				new ConfirmDialog(getActivity()).builder()
						.setMessage("确定发货？")
						.setOnConfirmListener(new DeliverClickListener(this))
						.show();
			} else {
				lastPageIndex = currentPage;
				currentPage = 1;
				loadMode = modeReload;
				Intent intent = new Intent(getActivity(),
						AfterSalesActivity.class);
				intent.putExtra("order_id", selectedOrderId);
				intent.putExtra("item_id", selectedItemId);
				intent.putExtra("cstate", order.getCstate());
				startActivity(intent);
			}
		}
	}

	@Override
	protected View createEmptyView() {
		View view = AppUtils.inflate(R.layout.loadpage_empty);
		TextView tvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
		tvEmpty.setText("暂无相关订单~");
		return view;
	}

	// ------------------load more------------------//
	@Override
	public void onLoadMore(PullableListView pullableView) {
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
			listView.finishLoadMore();
			return;
		}
		// For example, when on page 2, lastPageIndex becomes 2 and page 3 is requested in
		// load-more mode, so the callback can set currentPage back to 2.
		lastPageIndex = currentPage;
		currentPage++;
		loadMode = modeLoadMore;
		requestOrdersPage();
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		if (!AppUtils.isNetworkAvailable()) {
			AppUtils.showToast(R.string.not_network);
			// refreshFinish(1) ends the pull gesture in its failure state without sending any
			// request; the success path uses 0.
			pullToRefreshLayout.refreshFinish(1);
			return;
		}
		lastPageIndex = currentPage;
		currentPage = 1;
		loadMode = modeRefresh;
		requestOrdersPage();
	}

}
