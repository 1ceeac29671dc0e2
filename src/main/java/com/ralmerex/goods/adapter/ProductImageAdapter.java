/*
 * Reuses ProductAdapter's list and placeholder logic but renders each product as a bare picture
 * from item_product2. That layout's root must be an ImageView because the view is cast directly.
 * setProducts only forwards to setData and, like it, does not redraw.
 */
package com.ralmerex.goods.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.online.R;
import com.ralmerex.model.ProductModel;
import com.ralmerex.util.AppUtils;

import java.util.List;

public class ProductImageAdapter extends ProductAdapter {

    public ProductImageAdapter(Context context) {
        super(context);
    }

    public void setProducts(List<ProductModel> products) {
        setData(products);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) (convertView != null ? convertView : AppUtils.inflate(context, R.layout.item_product2));
        showImage(view, products.get(position).getGoods_image());
        return view;
    }
}
