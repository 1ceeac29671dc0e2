/*
 * Shows products as rows with picture, name, product code, formatted price and stock count. The
 * context and list fields are package-visible and showImage is shared, so ProductImageAdapter can
 * reuse the data handling and change only the row. Each adapter owns its own ImageLoader.
 */
package com.ralmerex.goods.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.online.R;
import com.ralmerex.model.ProductModel;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.ImageLoader;

import java.util.List;

public class ProductAdapter extends BaseAdapter {
    final Context context;
    List<ProductModel> products;
    private final ImageLoader imageLoader = new ImageLoader();

    public ProductAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ProductModel> products) {
        // Only stores the list without calling notifyDataSetChanged, so a caller that reuses an
        // adapter already attached to a list has to trigger the refresh itself.
        this.products = products;
    }

    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public ProductModel getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    final void showImage(ImageView view, String url) {
        // An empty or null url shows a fixed placeholder drawable instead of asking the loader;
        // this also replaces any picture a recycled view still held.
        if (TextUtils.isEmpty(url)) view.setImageResource(R.drawable.icon_tpjzsb_s);
        else imageLoader.displayImage(view, url);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every field is written on each call, so a recycled row keeps nothing from the product it
        // showed before.
        View view = convertView != null ? convertView : AppUtils.inflate(context, R.layout.item_product);
        ProductModel product = products.get(position);
        showImage((ImageView) view.findViewById(R.id.ivPic), product.getGoods_image());
        ((TextView) view.findViewById(R.id.tvGoodsName)).setText(product.getGoods_name());
        ((TextView) view.findViewById(R.id.tvProductSn)).setText("编码：" + product.getProduct_sn());
        ((TextView) view.findViewById(R.id.tvPrice)).setText("￥" + AppUtils.formatPrice(product.getCprice()));
        ((TextView) view.findViewById(R.id.tvNumber)).setText("X" + product.getStore_num());
        return view;
    }
}
