/*
 * Lists products with name, price, a stock label and a default image loaded through the
 * ImageLoader passed in.
 */
package com.ralmerex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.online.R;
import com.ralmerex.model.Product;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.ImageLoader;

import java.util.List;

public class ProductListAdapter extends BaseAdapter {
    private final Context context;
    private final ImageLoader imageLoader;
    private List<Product> products;

    public ProductListAdapter(Context context, ImageLoader imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
    }

    public void setData(List<Product> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public Product getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_product_list, null);
        }
        Product p = products.get(position);
        ((TextView) convertView.findViewById(R.id.tvName)).setText(p.getGoods_name());
        ((TextView) convertView.findViewById(R.id.tvPrice)).setText("￥" + AppUtils.formatPrice(p.getSaleprice()));
        ((TextView) convertView.findViewById(R.id.tvStock)).setText(p.isIs_reserved() ? "待定" : "库存：" + p.getStore_num());
        // The image is requested on every bind, so a recycled row's old picture is replaced by
        // this product's.
        imageLoader.displayImage((ImageView) convertView.findViewById(R.id.ivPic), p.getImg_default());
        return convertView;
    }
}
