/*
 * Shows a paged list of the user's orders filtered by cstate 0, with pull-to-refresh and
 * load-more. The first page is fetched through getPageState with PaymentWaitLoadCallback, which
 * only fills orders and loadState before the views exist. Later refreshes, load-mores and reloads
 * go through requestOrdersPage, whose PaymentWaitRefreshCallback updates the views and reads
 * loadType to know which gesture to finish. currentPage is changed before each request, and
 * previousPage keeps the old value so a failure can roll it back.
 */
package com.ralmerex.home.order;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.PrefUtils;
import com.ralmerex.home.adapter.OrderAdapter;
import com.ralmerex.model.Order;
import com.ralmerex.myview.LoadPageHelper;
import com.ralmerex.myview.PullToRefreshLayout;
import com.ralmerex.myview.PullableListView;
import com.example.online.BaseFragment;
import com.example.online.R;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

public class PaymentWaitOrderFragment extends BaseFragment implements OrderAdapter.OrderActionListener,
        PullToRefreshLayout.OnRefreshListener, PullableListView.OnLoadListener {
    private View rootView;
    OrderAdapter adapter;
    List<Order> orders;
    PullToRefreshLayout refreshLayout;
    PullableListView listView;
    /**
     * This is the 1-based page index sent as page_index. It is changed before each request and
     * restored from previousPage when a request fails or a load-more page is empty.
     */
    int currentPage = 1;
    /**
     * Sets the rows requested per page and also the threshold for more data: a page with at least
     * this many rows turns load-more on.
     */
    int pageSize = 15;
    /**
     * These values are stored in loadType so the refresh callback can tell a pull-to-refresh, a
     * load-more and a reload apart.
     */
    final int modeRefresh = -1;
    final int modeLoadMore = -2;
    final int modeInit = -3;
    int previousPage;
    int loadType;
    private int selectedOrderId;
    private int selectedItemId;
    private AdapterView.OnItemClickListener itemClickListener = new PaymentWaitItemClickListener(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerPaymentReceiver();
        // A load starts here only when the order_type pref is 1; otherwise nothing is loaded at
        // this point.
        if (PrefUtils.getInt("order_type", 0) == 1) {
            reload();
        }
    }

    @Override
    protected View createSuccessView() {
        rootView = AppUtils.inflate(R.layout.fragment_order_all);
        initViews();
        return rootView;
    }

    /**
     * Runs from createSuccessView, so orders has already been filled by the first-page request.
     * Load-more is enabled only if that page was full.
     */
    private void initViews() {
        refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(this);
        listView = (PullableListView) rootView.findViewById(R.id.content_view);
        adapter = new OrderAdapter(this);
        listView.setAdapter(adapter);
        adapter.setOrders(orders);
        listView.setOnLoadListener(this);
        if (orders != null && orders.size() >= pageSize) {
            listView.setHasMoreData(true);
        } else {
            listView.setHasMoreData(false);
        }
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected LoadPageHelper.LoadState getPageState() {
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(R.string.not_network);
            return LoadPageHelper.LoadState.ERROR;
        }
        // The initial load always starts from page 1. loadState is read right after requestOrders
        // returns, which relies on getSync having already run PaymentWaitLoadCallback.
        currentPage = 1;
        requestOrders();
        // 5: orders were loaded, 4: no orders found, anything else: the request failed
        return loadState == 5 ? LoadPageHelper.LoadState.SUCCESS
                : loadState == 4 ? LoadPageHelper.LoadState.EMPTY
                : LoadPageHelper.LoadState.ERROR;
    }

    private void requestOrders() {
        AjaxParams params = new AjaxParams();
        params.put("page_size", "" + pageSize);
        params.put("page_index", "" + currentPage);
        params.put("user_id", "" + PrefUtils.getUserId());
        // cstate is fixed at 0 for this list, and requestOrdersPage sends the same parameters.
        params.put("cstate", "0");
        AppUtils.log(">>>" + params.toString());
        FinalHttp ajaxHttp = new FinalHttp();
        String url = "";
        // The stored type pref picks the endpoint; the default -1 selects GetMyPage.
        switch (PrefUtils.getInt("type", -1)) {
            case -5:
                url = "https://api.orders.example/api/Orders/GetStoreInAreaPage";
                break;
            case -4:
                url = "https://api.orders.example/api/Orders/GetSalesPage";
                break;
            case -3:
                url = "https://api.orders.example/api/Orders/GetDistributorPage";
                break;
            case -2:
                url = "https://api.orders.example/api/Orders/GetShopPage";
                break;
            case -1:
                url = "https://api.orders.example/api/Orders/GetMyPage";
                break;
        }
        ajaxHttp.getSync(url, PrefUtils.getToken(), params, new PaymentWaitLoadCallback(this));
    }

    /**
     * Sends the same request as requestOrders, but with get, and PaymentWaitRefreshCallback
     * answers it by updating the list views according to loadType.
     */
    private void requestOrdersPage() {
        AjaxParams params = new AjaxParams();
        params.put("page_size", "" + pageSize);
        params.put("page_index", "" + currentPage);
        params.put("user_id", "" + PrefUtils.getUserId());
        params.put("cstate", "0");
        AppUtils.log(">>>" + params.toString());
        FinalHttp ajaxHttp = new FinalHttp();
        String url = "";
        switch (PrefUtils.getInt("type", -1)) {
            case -5:
                url = "https://api.orders.example/api/Orders/GetStoreInAreaPage";
                break;
            case -4:
                url = "https://api.orders.example/api/Orders/GetSalesPage";
                break;
            case -3:
                url = "https://api.orders.example/api/Orders/GetDistributorPage";
                break;
            case -2:
                url = "https://api.orders.example/api/Orders/GetShopPage";
                break;
            case -1:
                url = "https://api.orders.example/api/Orders/GetMyPage";
                break;
        }
        ajaxHttp.get(url, PrefUtils.getToken(), params, new PaymentWaitRefreshCallback(this));
    }

    private BroadcastReceiver paymentReceiver = new PaymentWaitReceiver(this);

    /**
     * Must stay paired with the unregister in onDestroyView.
     */
    public void registerPaymentReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("czy.ACTION_PAYMENT_WAIT");
        getActivity().registerReceiver(paymentReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(paymentReceiver);
        super.onDestroyView();
    }

    // Clears the list and reloads the first page
    public void refreshOrders() {
        if (orders != null) {
            orders.clear();
        }
        // previousPage keeps the current page so a failed reload can restore it. modeInit makes
        // the callback replace the list rather than append to it.
        previousPage = currentPage;
        currentPage = 1;
        loadType = modeInit;
        requestOrdersPage();
    }

    @Override
    public void onDeleteOrder(Order order) {

    }

    /**
     * Sends user_id and order_id in the query string with no body, and the reply goes to
     * CancelOrderResultCallback.
     */
    @Override
    public void onCancelOrder(Order order) {
        AjaxParams params = new AjaxParams();
        params.put("user_id", "" + PrefUtils.getUserId());
        params.put("order_id", "" + order.getOrder_id());
        new FinalHttp().post("https://api.orders.example/api/Orders/Cancel?" + params.toString(), PrefUtils.getToken(), null, new CancelOrderResultCallback(this));
    }

    @Override
    public void onApplyShip(Order order) {

    }

    @Override
    public void onConfirmReceive(Order order) {

    }

    @Override
    public void onAfterSales(Order order) {

    }

    @Override
    protected View createEmptyView() {
        View emptyView = AppUtils.inflate(R.layout.loadpage_empty);
        TextView tvEmpty = (TextView) emptyView.findViewById(R.id.tvEmpty);
        tvEmpty.setText("暂无相关订单~");
        return emptyView;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(R.string.not_network);
            // Ends the pull gesture with the same code the refresh callback uses on failure, and
            // leaves currentPage untouched.
            pullToRefreshLayout.refreshFinish(1);
            return;
        }
        // Refresh reloads page 1, and modeRefresh makes the callback finish the pull gesture and
        // replace the list.
        previousPage = currentPage;
        currentPage = 1;
        loadType = modeRefresh;
        requestOrdersPage();
    }

    @Override
    public void onLoadMore(PullableListView pullableListView) {
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(R.string.not_network);
            listView.finishLoadMore();
            return;
        }
        // Load-more asks for the next page, for example 2 becomes 3. If the request fails or
        // returns nothing, currentPage goes back to 2.
        previousPage = currentPage;
        currentPage++;
        loadType = modeLoadMore;
        requestOrdersPage();
    }
}
