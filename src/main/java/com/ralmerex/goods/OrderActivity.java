/*
 * Lists salesmen, each shown as "realname  mobile", from the distributors endpoint in a
 * pull-to-refresh list that pages 15 at a time. getLoadPageState resets to page 1 and loads
 * synchronously, so loadState (5, 4 or 3) is set before it is mapped. Swipe refresh and load-more
 * load asynchronously and push the merged list to the adapter. page is shared state: load-more
 * advances it first, and the callback steps it back when the request fails or a later page comes
 * back empty, so the next load-more retries the same page.
 */
package com.ralmerex.goods;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralmerex.goods.adapter.OptionAdapter;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.PrefUtils;
import com.ralmerex.util.SessionUtils;
import com.ralmerex.myview.LoadPageHelper;
import com.ralmerex.myview.RefreshLayout;
import com.example.online.BaseActivity;
import com.example.online.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class OrderActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, RefreshLayout.OnLoadMoreListener {

    private ListView orderList;
    private RefreshLayout refreshLayout;
    /**
     * 1-based page index sent as page_index; page 1 means the list is rebuilt from scratch.
     */
    private int page = 1;
    private int pageSize = 15;
    private OptionAdapter adapter;
    /**
     * Accumulates every loaded page; the adapter only ever receives array snapshots of it.
     */
    private List<String> salesmen = new ArrayList<String>();

    @Override
    protected View createContentView() {
        View view = AppUtils.inflate(R.layout.aty_order);
        initViewsFrom(view);
        return view;
    }

    @Override
    protected void initViewsFrom(View view) {
        orderList = (ListView) view.findViewById(R.id.lvOrder);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_container);
        // 设置进度条的颜色主题，最多传入四个参数
        refreshLayout.setColorScheme(android.R.color.holo_red_dark,
                android.R.color.holo_red_dark,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        adapter = new OptionAdapter(this);
        orderList.setAdapter(adapter);
        // setData takes an array copy, so later changes to salesmen show only after another
        // setData call.
        adapter.setData(salesmen.toArray(new String[0]));
    }

    @Override
    protected LoadPageHelper.LoadState getLoadPageState() {
        page = 1;
        // sync=true makes the callback run before this returns and keeps it from touching the
        // adapter or the refresh spinner.
        loadSalesmen(true);
        return loadState == 5 ? LoadPageHelper.LoadState.SUCCESS
                : loadState == 4 ? LoadPageHelper.LoadState.EMPTY : LoadPageHelper.LoadState.ERROR;
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadSalesmen(false);
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request; for example, from page 2 the request asks for page 3, and
        // an empty or failed reply sets page back to 2.
        page++;
        loadSalesmen(false);
    }

    private void loadSalesmen(final boolean sync) {
        AjaxParams params = new AjaxParams();
        params.put("user_id", PrefUtils.getUserId());
        params.put("page_index", page + "");
        params.put("page_size", pageSize + "");
        AjaxCallBack<Object> callback = new AjaxCallBack<Object>() {
            @Override
            public void onFailure(int errorNo, Object strMsg) {
                // A 401 is handed to SessionUtils; the state is still marked as an error below.
                if (errorNo == 401)
                    SessionUtils.onUnauthorized(OrderActivity.this);
                loadState = 3;
                // Page 1 is never decremented, so a failed refresh stays on page 1.
                if (page > 1)
                    page--;
                // Only the asynchronous paths started a spinner, so only they stop it.
                if (!sync)
                    refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(Object t) {
                // The body must be a JSON array; any other shape makes getAsJsonArray throw.
                JsonArray list = JsonParser.parseString(t.toString()).getAsJsonArray();
                // Page 1 replaces the list, while later pages append; an empty later page keeps
                // the existing items and steps page back.
                if (page == 1)
                    salesmen.clear();
                else if (list.size() == 0)
                    page--;
                for (JsonElement e : list) {
                    JsonObject o = e.getAsJsonObject();
                    // Every element must have "realname" and "mobile" string fields, joined with
                    // two spaces.
                    salesmen.add(o.get("realname").getAsString() + "  " + o.get("mobile").getAsString());
                }
                // Based on the accumulated list, not this page, so an empty later page still
                // leaves state 5 when earlier items exist.
                loadState = salesmen.isEmpty() ? 4 : 5;
                if (!sync) {
                    adapter.setData(salesmen.toArray(new String[0]));
                    refreshLayout.setRefreshing(false);
                }
            }
        };
        // Same endpoint and callback either way; only the blocking behaviour differs.
        if (sync)
            new FinalHttp().getSync("https://api.shop.example/api/Users/GetDistros", PrefUtils.getToken(), params, callback);
        else
            new FinalHttp().get("https://api.shop.example/api/Users/GetDistros", PrefUtils.getToken(), params, callback);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initTitleBar() {
        titleView.setText("业务员管理");
        backButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.aty_model);
    }

    @Override
    protected View createFooterView() {
        View footerView = AppUtils.inflate(R.layout.loadpage_empty);
        return footerView;
    }
}
