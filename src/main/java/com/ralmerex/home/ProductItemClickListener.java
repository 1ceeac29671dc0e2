/*
 * Opens the product detail screen for a clicked list row, passing its goods id and name as extras.
 */
package com.ralmerex.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralmerex.goods.GoodsInfoActivity;
import com.ralmerex.model.Product;

class ProductItemClickListener implements AdapterView.OnItemClickListener {
    final GoodsActivity activity;

    ProductItemClickListener(GoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Rows whose item is not a Product, including a null item, are ignored.
        if (item instanceof Product) {
            Product product = (Product) item;
            activity.startActivity(new Intent(activity, GoodsInfoActivity.class)
                    .putExtra("goods_id", product.getGoods_id()).putExtra("goods_name", product.getGoods_name()));
        }
    }
}
