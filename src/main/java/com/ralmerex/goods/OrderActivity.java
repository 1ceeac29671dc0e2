package com.ralmerex.goods;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.ralmerex.util.AppUtils;
import com.ralmerex.myview.LoadPageHelper;
import com.ralmerex.myview.RefreshLayout;
import com.example.online.BaseActivity;
import com.example.online.R;

public class OrderActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, RefreshLayout.OnLoadMoreListener {

    private ListView orderList;
    private RefreshLayout refreshLayout;
    private int page = 1;
    private int pageSize = 15;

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
    }

    @Override
    protected LoadPageHelper.LoadState getLoadPageState() {
        return LoadPageHelper.LoadState.SUCCESS;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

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
