/*
 * Shows a paged list of the user's orders filtered by cstate 2, with pull-to-refresh, load-more,
 * and actions to cancel, delete, confirm receipt and open after-sales. The first page is fetched
 * through getPageState with ReceiveWaitLoadCallback, which fills orders and loadState before the
 * views exist. Refreshes, load-mores and reloads use requestOrdersPage and
 * ReceiveWaitRefreshCallback, which reads loadType to decide what to update. Order actions store
 * the chosen ids in selectedOrderId and selectedItemId, then post a request whose callback handles
 * the reply; a successful cancel triggers refreshOrders.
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

public class ReceiveWaitOrderFragment extends BaseFragment implements OrderAdapter.OrderActionListener,
        PullToRefreshLayout.OnRefreshListener, PullableListView.OnLoadListener {
    private View rootView;
    OrderAdapter adapter;
    List<Order> orders;
    PullToRefreshLayout refreshLayout;
    PullableListView listView;
    /**
     * This is the 1-based page index sent as page_index. It is restored from previousPage when a
     * paged request fails or a load-more page is empty.
     */
    int currentPage = 1;
    /**
     * Sets the rows per request and also the full-page threshold that keeps load-more enabled.
     */
    int pageSize = 15;
    /**
     * These are stored in loadType. ReceiveWaitRefreshCallback compares against them to decide
     * which gesture to finish and whether to append.
     */
    final int modeRefresh = -1;
    final int modeLoadMore = -2;
    final int modeInit = -3;
    int previousPage;
    int loadType;
    /**
     * These are package-private, so classes in this package can set the ids. The request methods
     * read these fields rather than taking parameters.
     */
    int selectedOrderId;
    int selectedItemId;
    private AdapterView.OnItemClickListener itemClickListener = new ReceiveWaitItemClickListener(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerReceiveReceiver();
        // Loading starts here only when the order_type pref is 3.
        if (PrefUtils.getInt("order_type", 0) == 3) {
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
     * Called from createSuccessView after the first-page request has filled orders. Load-more
     * starts enabled only for a full page.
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
        // Always starts at page 1. loadState is read as soon as requestOrders returns, which
        // relies on getSync having already run ReceiveWaitLoadCallback.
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
        // cstate is fixed at 2 here and in requestOrdersPage.
        params.put("cstate", "2");
        AppUtils.log(">>>" + params.toString());
        FinalHttp ajaxHttp = new FinalHttp();
        String url = "";
        // The type pref selects the endpoint; -1, the default, maps to GetMyPage.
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
        ajaxHttp.getSync(url, PrefUtils.getToken(), params, new ReceiveWaitLoadCallback(this));
    }

    /**
     * Sends the same parameters as requestOrders, but with get, and ReceiveWaitRefreshCallback
     * applies the reply according to loadType.
     */
    private void requestOrdersPage() {
        AjaxParams params = new AjaxParams();
        params.put("page_size", "" + pageSize);
        params.put("page_index", "" + currentPage);
        params.put("user_id", "" + PrefUtils.getUserId());
        params.put("cstate", "2");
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
        ajaxHttp.get(url, PrefUtils.getToken(), params, new ReceiveWaitRefreshCallback(this));
    }

    /**
     * Posts user_id and selectedOrderId in the query string with no body. CancelOrderCallback
     * shows a loading dialog and reloads the list if the server reports Success. selectedOrderId
     * must be set first, as onCancelOrder does.
     */
    private void requestCancel() {
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(R.string.not_network);
            return;
        }
        AjaxParams params = new AjaxParams();
        params.put("user_id", "" + PrefUtils.getUserId());
        params.put("order_id", "" + selectedOrderId);
        AppUtils.log(">>>" + params.toString());
        FinalHttp ajaxHttp = new FinalHttp();
        ajaxHttp.post("https://api.orders.example/api/Orders/Cancel?" + params.toString(), PrefUtils.getToken(), null, new CancelOrderCallback(this));
    }

    /**
     * Has the same shape as requestCancel but uses the Delete endpoint, with DeleteOrderCallback
     * handling the reply. onDeleteOrder sets selectedOrderId first.
     */
    private void requestDelete() {
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(R.string.not_network);
            return;
        }
        AjaxParams params = new AjaxParams();
        params.put("user_id", "" + PrefUtils.getUserId());
        params.put("order_id", "" + selectedOrderId);
        AppUtils.log(">>>" + params.toString());
        FinalHttp ajaxHttp = new FinalHttp();
        ajaxHttp.post("https://api.orders.example/api/Orders/Delete?" + params.toString(), PrefUtils.getToken(), null, new DeleteOrderCallback(this));
    }

    /**
     * Also sends selectedItemId, so both ids must be set before this runs. The reply goes to
     * ConfirmReceiptCallback.
     */
    final void requestConfirmReceive() {
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(R.string.not_network);
            return;
        }
        AjaxParams params = new AjaxParams();
        params.put("user_id", "" + PrefUtils.getUserId());
        params.put("order_id", "" + selectedOrderId);
        params.put("item_id", "" + selectedItemId);
        AppUtils.log(">>>" + params.toString());
        FinalHttp ajaxHttp = new FinalHttp();
        ajaxHttp.post("https://api.orders.example/api/Orders/Received?" + params.toString(), PrefUtils.getToken(), null, new ConfirmReceiptCallback(this));
    }

    private BroadcastReceiver receiveReceiver = new ReceiveWaitReceiver(this);

    /**
     * Registered in onActivityCreated and unregistered in onDestroyView. The action matches the
     * one ReceiveWaitItemClickListener passes to OrderInfoActivity.
     */
    public void registerReceiveReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("czy.ACTION_RECEIVED_WAIT");
        getActivity().registerReceiver(receiveReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(receiveReceiver);
        super.onDestroyView();
    }

    // Clears the list and reloads the first page
    public void refreshOrders() {
        if (orders != null) {
            orders.clear();
        }
        // modeInit makes the refresh callback replace the list and finish no gesture. previousPage
        // lets a failed reload restore the page.
        previousPage = currentPage;
        currentPage = 1;
        loadType = modeInit;
        requestOrdersPage();
    }

    @Override
    public void onDeleteOrder(Order order) {
        // Paging is reset to page 1 in modeInit before the delete is sent, the same state that
        // refreshOrders sets up.
        previousPage = currentPage;
        currentPage = 1;
        loadType = modeInit;
        selectedOrderId = order.getOrder_id();
        requestDelete();
    }

    @Override
    public void onCancelOrder(Order order) {
        // Applies the same reset as onDeleteOrder. On a Success reply, CancelOrderCallback calls
        // refreshOrders, which sets this state again.
        previousPage = currentPage;
        currentPage = 1;
        loadType = modeInit;
        selectedOrderId = order.getOrder_id();
        requestCancel();
    }

    @Override
    public void onApplyShip(Order order) {

    }

    @Override
    public void onConfirmReceive(Order order) {
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(R.string.not_network);
        }
        // The receipt request is not sent here; the dialog's listener is given the fragment and
        // the order.
        new ConfirmDialog(getActivity()).builder().setMessage("确定已收货？").setOnConfirmListener(new ReceiveClickListener(this, order)).show();
    }

    @Override
    public void onAfterSales(Order order) {
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(R.string.not_network);
        }
        // Stores both ids and resets paging, then starts AfterSalesActivity with the order id, the
        // item id and the order's cstate.
        previousPage = currentPage;
        currentPage = 1;
        loadType = modeInit;
        selectedOrderId = order.getOrder_id();
        selectedItemId = order.getItem_id();
        Intent intent = new Intent(getActivity(), AfterSalesActivity.class);
        intent.putExtra("order_id", selectedOrderId);
        intent.putExtra("item_id", selectedItemId);
        intent.putExtra("cstate", order.getCstate());
        startActivity(intent);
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
            pullToRefreshLayout.refreshFinish(1);
            return;
        }
        // Pull-to-refresh reloads page 1 in modeRefresh. With no network, the gesture is finished
        // with code 1 and paging is left unchanged.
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
        // Load-more moves, for example, from page 1 to 2. A failure or an empty page puts
        // currentPage back to 1.
        previousPage = currentPage;
        currentPage++;
        loadType = modeLoadMore;
        requestOrdersPage();
    }
}
