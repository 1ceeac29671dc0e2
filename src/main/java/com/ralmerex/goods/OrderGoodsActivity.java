/*
 * Shows the products passed in the "products" extra as a read-only list under the "submit order"
 * title. No request is made, so the load state is always SUCCESS and the footer is the plain empty
 * layout.
 */
package com.ralmerex.goods;

import android.view.View;
import android.widget.ListView;

import com.ralmerex.util.AppUtils;
import com.ralmerex.goods.adapter.ProductAdapter;
import com.ralmerex.model.ProductModel;
import com.ralmerex.myview.LoadPageHelper;
import com.example.online.BaseActivity;
import com.example.online.R;

import java.util.ArrayList;
import java.util.List;

public class OrderGoodsActivity extends BaseActivity {

    private ListView goodsList;
    private ProductAdapter goodsAdapter;
    /**
     * The empty list is replaced in initViewsFrom by the intent's list, which is null if the extra
     * is missing.
     */
    private List<ProductModel> products = new ArrayList<>();

    @Override
    protected void initTitleBar() {
        titleView.setText("提交订单");
    }

    @Override
    protected View createContentView() {
        View view = AppUtils.inflate(R.layout.aty_order_goods);
        initViewsFrom(view);
        return view;
    }

    @Override
    protected void initViewsFrom(View view) {
        goodsList = (ListView) view.findViewById(R.id.listView);
        goodsAdapter = new ProductAdapter(this);
        // Unchecked cast of the serialized extra; the adapter receives it as is.
        products = (List<ProductModel>) getIntent().getSerializableExtra("products");
        goodsAdapter.setData(products);
        goodsList.setAdapter(goodsAdapter);
    }

    @Override
    protected LoadPageHelper.LoadState getLoadPageState() {
        return LoadPageHelper.LoadState.SUCCESS;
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
