/*
 * Shows every order visible to the current user type in a pull-to-refresh list that pages through
 * results pageSize at a time. The first page is fetched by a synchronous request in getPageState,
 * whose callback sets loadState for the page helper. Refresh, load-more and the reload after an
 * action go through requestOrdersPage with an asynchronous callback. Callers set lastPageIndex,
 * currentPage and loadMode before each request, so the callbacks can roll back the page or stop
 * the right spinner. Order actions arrive through the OrderActionListener methods, which store the
 * selected ids for the POST that follows, and a czy.ACTION_ORDER_ALL broadcast triggers a reload.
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
import com.ralmerex.home.SubmitShipmentActivity;
import com.ralmerex.home.adapter.OrderAdapter;
import com.ralmerex.model.Order;
import com.ralmerex.myview.ConfirmDialog;
import com.ralmerex.myview.LoadPageHelper;
import com.ralmerex.myview.PullToRefreshLayout;
import com.ralmerex.myview.PullableListView;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.PrefUtils;
import com.example.online.BaseFragment;
import com.example.online.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

import java.util.List;

public class OrderAllFragment extends BaseFragment implements
        OrderAdapter.OrderActionListener, PullToRefreshLayout.OnRefreshListener,
        PullableListView.OnLoadListener {

    // 加载模式
    int loadMode;
    /**
     * currentPage is the 1-based page last requested; lastPageIndex keeps the previous value so a
     * failed or empty load can restore it.
     */
    int currentPage = 1, lastPageIndex;

    // 每页个数
    int pageSize = 15;

    PullToRefreshLayout refreshLayout;
    PullableListView listView;

    OrderAdapter orderAdapter;
    List<Order> orders;

    private View rootView;

    /**
     * Set by an action handler and read when the matching request is built; a later action
     * overwrites them.
     */
    int selectedOrderId;
    int selectedItemId;

    /**
     * These values are stored in loadMode before each list request, so its callback can tell a
     * pull refresh, a next-page load and a reload apart.
     */
    final int modeRefresh = -1;
    final int modeLoadMore = -2;
    final int modeReload = -3;

    private AdapterView.OnItemClickListener itemClickListener = new OrderAllItemClickListener(this);
    private BroadcastReceiver orderReceiver = new OrderReceiver(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        registerOrderReceiver();
        // A reload is started from here only when the saved order_type is 0.
        if (PrefUtils.getInt("order_type", 0) == 0) {
            reload();
        }
    }

    @Override
    protected View createSuccessView() {
        rootView = AppUtils.inflate(R.layout.fragment_order_all);
        initViews();
        return rootView;
    }

    private void initViews() {
        this.refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
        this.refreshLayout.setOnRefreshListener(this);

        this.listView = (PullableListView) rootView.findViewById(R.id.content_view);

        this.orderAdapter = new OrderAdapter(this);
        this.listView.setAdapter(this.orderAdapter);
        // orders may still be null here if no page has loaded yet.
        this.orderAdapter.setOrders(this.orders);

        // 加载监听器
        this.listView.setOnLoadListener(this);
        // Fewer than pageSize orders means the first page was also the last, so the load-more
        // footer is turned off; e.g. 7 of 15 turns it off, and 15 turns it on.
        if (this.orders == null || this.orders.size() < this.pageSize) {
            this.listView.setHasMoreData(false);
        } else {
            this.listView.setHasMoreData(true);
        }

        this.listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected LoadPageHelper.LoadState getPageState() {
        LoadPageHelper.LoadState state;
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(R.string.not_network);
            state = LoadPageHelper.LoadState.ERROR;
        } else {
            // This always restarts at page 1, and loadState is read straight after loadOrderPage,
            // so it relies on the callback having set it by the time getSync returns.
            this.currentPage = 1;
            loadOrderPage();
            // A loadState of 5 maps to SUCCESS and 4 maps to EMPTY; any other value shows the
            // error page.
            if (loadState == 5) {
                state = LoadPageHelper.LoadState.SUCCESS;
            } else if (loadState == 4) {
                state = LoadPageHelper.LoadState.EMPTY;
            } else {
                state = LoadPageHelper.LoadState.ERROR;
            }
        }
        return state;
    }

    private void loadOrderPage() {
        AjaxParams params = new AjaxParams();
        params.put("page_size", this.pageSize + "");
        params.put("page_index", this.currentPage + "");
        params.put("user_id", PrefUtils.getUserId() + "");
        AppUtils.log(">>>" + params.toString());

        FinalHttp http = new FinalHttp();
        String url = "";
        // The saved user type, -1 to -5, chooses which of five order-page endpoints is queried;
        // any other type leaves no endpoint chosen.
        switch (PrefUtils.getInt("type", -1)) {
            case -1:
                url = "https://api.shop.example/api/Orders/GetMyPage";
                break;
            case -2:
                url = "https://api.shop.example/api/Orders/GetShopPage";
                break;
            case -3:
                url = "https://api.shop.example/api/Orders/GetDistributorPage";
                break;
            case -4:
                url = "https://api.shop.example/api/Orders/GetSalesPage";
                break;
            case -5:
                url = "https://api.shop.example/api/Orders/GetStoreInAreaPage";
                break;
            default:
                break;
        }

        // Uses getSync with OrderListPageCallback because getPageState reads the result as soon as
        // this returns.
        http.getSync(url, PrefUtils
                .getToken(), params, new OrderListPageCallback(this));
    }

    /**
     * Builds the same query as loadOrderPage but sends it asynchronously with
     * LoadMoreOrdersCallback; callers must set currentPage and loadMode first.
     */
    private void requestOrdersPage() {
        AjaxParams params = new AjaxParams();
        params.put("page_size", this.pageSize + "");
        params.put("page_index", this.currentPage + "");
        params.put("user_id", PrefUtils.getUserId() + "");
        AppUtils.log(">>>" + params.toString());

        FinalHttp http = new FinalHttp();
        String url = "";
        switch (PrefUtils.getInt("type", -1)) {
            case -1:
                url = "https://api.shop.example/api/Orders/GetMyPage";
                break;
            case -2:
                url = "https://api.shop.example/api/Orders/GetShopPage";
                break;
            case -3:
                url = "https://api.shop.example/api/Orders/GetDistributorPage";
                break;
            case -4:
                url = "https://api.shop.example/api/Orders/GetSalesPage";
                break;
            case -5:
                url = "https://api.shop.example/api/Orders/GetStoreInAreaPage";
                break;
            default:
                break;
        }

        http.get(url, PrefUtils
                .getToken(), params, new LoadMoreOrdersCallback(this));
    }

    private void cancelOrder() {
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(R.string.not_network);
        } else {
            AjaxParams params = new AjaxParams();
            params.put("user_id", PrefUtils.getUserId() + "");
            params.put("order_id", this.selectedOrderId + "");
            AppUtils.log(">>>" + params.toString());

            FinalHttp http = new FinalHttp();
            // The parameters go in the query string with no body, and the order id is the
            // selectedOrderId that onCancelOrder stored just before.
            http.post("https://api.shop.example/api/Orders/Cancel?" + params.toString(), PrefUtils
                    .getToken(), null, new OrderAllCancelCallback(this));
        }
    }

    private void deleteOrder() {
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(R.string.not_network);
        } else {
            AjaxParams params = new AjaxParams();
            params.put("user_id", PrefUtils.getUserId() + "");
            params.put("order_id", this.selectedOrderId + "");
            AppUtils.log(">>>" + params.toString());

            FinalHttp http = new FinalHttp();
            http.post("https://api.shop.example/api/Orders/Delete?" + params.toString(), PrefUtils
                    .getToken(), null, new OrderAllDeleteCallback(this));
        }
    }

    /**
     * Sends selectedOrderId and selectedItemId as they stand, so the caller must set both for the
     * chosen order first.
     */
    final void receiveOrder() {
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(R.string.not_network);
        } else {
            AjaxParams params = new AjaxParams();
            params.put("user_id", PrefUtils.getUserId() + "");
            params.put("order_id", this.selectedOrderId + "");
            params.put("item_id", this.selectedItemId + "");
            AppUtils.log(">>>" + params.toString());

            FinalHttp http = new FinalHttp();
            http.post("https://api.shop.example/api/Orders/Received?" + params.toString(), PrefUtils
                    .getToken(), null, new OrderAllReceiptCallback(this));
        }
    }

    /**
     * Reached through DeliverConfirmListener, after onAfterSales has stored both ids and the user
     * has confirmed.
     */
    final void deliverOrder() {
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(R.string.not_network);
        } else {
            AjaxParams params = new AjaxParams();
            params.put("user_id", PrefUtils.getUserId() + "");
            // This endpoint takes orderid and itemid without underscores, unlike the other
            // actions.
            params.put("orderid", this.selectedOrderId + "");
            params.put("itemid", this.selectedItemId + "");
            AppUtils.log(">>>" + params.toString());

            FinalHttp http = new FinalHttp();
            http.post("https://api.shop.example/api/Orders/SuppliesDelivery?" + params.toString(), PrefUtils
                    .getToken(), null, new OrderStatusCallback(this));
        }
    }

    /**
     * 注册订单广播
     */
    public void registerOrderReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("czy.ACTION_ORDER_ALL");
        getActivity().registerReceiver(orderReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // This balances the registration made in onActivityCreated; the activity throws if the
        // receiver was never registered, so the two calls must stay paired.
        getActivity().unregisterReceiver(orderReceiver);
        super.onDestroyView();
    }

    public void refreshOrders() {
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(R.string.not_network);
        } else {
            // orders is null until a page has loaded, which is why it is checked before clearing.
            if (this.orders != null) {
                this.orders.clear();
            }
            // Saves the current page before jumping back to page 1, so the callback can restore it
            // if the reload fails.
            this.lastPageIndex = this.currentPage;
            this.currentPage = 1;
            this.loadMode = this.modeReload;
            requestOrdersPage();
        }
    }

    @Override
    public void onDeleteOrder(Order order) {
        // The reload state is set before the delete is sent, so a list reload after it starts
        // again at page 1 and can fall back to the saved page.
        this.lastPageIndex = this.currentPage;
        this.currentPage = 1;
        this.loadMode = this.modeReload;

        this.selectedOrderId = order.getOrder_id();
        deleteOrder();
    }

    @Override
    public void onCancelOrder(Order order) {
        // Same reload preparation as in onDeleteOrder, done before the cancel request.
        this.lastPageIndex = this.currentPage;
        this.currentPage = 1;
        this.loadMode = this.modeReload;

        this.selectedOrderId = order.getOrder_id();
        cancelOrder();
    }

    @Override
    public void onApplyShip(Order order) {
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(R.string.not_network);
        } else {
            // The ids are kept on the fragment as well as being passed to SubmitShipmentActivity.
            this.selectedOrderId = order.getOrder_id();
            this.selectedItemId = order.getItem_id();

            Intent intent = new Intent(getActivity(), SubmitShipmentActivity.class);
            intent.putExtra("order_id", this.selectedOrderId);
            intent.putExtra("item_id", this.selectedItemId);
            startActivity(intent);
        }
    }

    @Override
    public void onConfirmReceive(Order order) {
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(R.string.not_network);
        } else {
            // The dialog sends nothing itself; OrderActionClickListener is given the order to act
            // on when the user confirms.
            new ConfirmDialog(getActivity()).builder()
                    .setMessage("确定已收货？")
                    .setOnConfirmListener(new OrderActionClickListener(this, order))
                    .show();
        }
    }

    @Override
    public void onAfterSales(Order order) {
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(R.string.not_network);
        } else {
            this.selectedOrderId = order.getOrder_id();
            this.selectedItemId = order.getItem_id();

            // For user type -4 the after-sales button becomes a delivery action confirmed through
            // DeliverConfirmListener; every other type opens AfterSalesActivity.
            if (PrefUtils.getInt("type", -1) == -4) {
                new ConfirmDialog(getActivity()).builder()
                        .setMessage("确定发货？")
                        .setOnConfirmListener(new DeliverConfirmListener(this))
                        .show();
            } else {
                // Prepares a page-1 reload with the previous page saved, as the other actions do.
                this.lastPageIndex = this.currentPage;
                this.currentPage = 1;
                this.loadMode = this.modeReload;

                Intent intent = new Intent(getActivity(), AfterSalesActivity.class);
                intent.putExtra("order_id", this.selectedOrderId);
                intent.putExtra("item_id", this.selectedItemId);
                intent.putExtra("cstate", order.getCstate());
                startActivity(intent);
            }
        }
    }

    @Override
    protected View createEmptyView() {
        View view = AppUtils.inflate(R.layout.loadpage_empty);
        TextView tv = (TextView) view.findViewById(R.id.tvEmpty);
        tv.setText("暂无相关订单~");
        return view;
    }

    @Override
    public void onLoadMore(PullableListView pullableView) {
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(R.string.not_network);
            // The footer spinner must be stopped even without a network, or the list would stay in
            // its loading state.
            this.listView.finishLoadMore();
        } else {
            // currentPage moves ahead by one, e.g. from 2 to 3, with 2 kept in lastPageIndex so a
            // failed or empty page can roll back.
            this.lastPageIndex = this.currentPage;
            this.currentPage++;
            this.loadMode = this.modeLoadMore;
            requestOrdersPage();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(R.string.not_network);
            // Passes the same value that PageLoadCallback uses on failure, ending the pull gesture
            // the same way.
            pullToRefreshLayout.refreshFinish(1);
        } else {
            this.lastPageIndex = this.currentPage;
            this.currentPage = 1;
            this.loadMode = this.modeRefresh;
            requestOrdersPage();
        }
    }
}
