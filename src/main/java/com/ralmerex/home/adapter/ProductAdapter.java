/*
 * Binds a list of products to list rows that show the name, the price with stock, and a state
 * button, and sends taps on each row's state, edit and delete buttons to the hosting context. The
 * context given to the constructor must also implement ProductActionListener. The adapter casts it
 * once and calls it from the click handlers it attaches on every bind.
 */
package com.ralmerex.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.online.R;
import com.ralmerex.model.Product;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends BaseAdapter {
    public interface ProductActionListener {
        void onItemClick(Product product);

        void onDelete(Product product);

        void onEdit(Product product);

        void onUpdateState(Product product);
    }

    private final Context context;
    private final ProductActionListener listener;
    private List<Product> products = new ArrayList<Product>();

    public ProductAdapter(Context context) {
        this.context = context;
        // The cast throws ClassCastException during construction if the context does not implement
        // ProductActionListener.
        this.listener = (ProductActionListener) context;
    }

    public void setProducts(List<Product> products) {
        // The list is copied, so later changes to the caller's list do not reach the rows until
        // setProducts is called again. Null becomes an empty list, so getCount returns 0.
        this.products = products == null ? new ArrayList<Product>() : new ArrayList<Product>(products);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Product getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a view is inflated only when the list view has none to reuse. Every
        // text and listener is reassigned below, so a reused row keeps nothing from its earlier
        // product.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_goods_store, null);
        }
        final Product product = products.get(position);
        ((TextView) convertView.findViewById(R.id.tvGoodsName)).setText(product.getGoods_name());
        ((TextView) convertView.findViewById(R.id.tvPrice)).setText("￥" + product.getSaleprice() + "  库存：" + product.getStore_num());
        TextView stateButton = (TextView) convertView.findViewById(R.id.btnState);
        // The label depends only on whether cstate equals 3; every other value, such as 1 or 0,
        // gets the second label.
        stateButton.setText(product.getCstate() == 3 ? "下架" : "上架");
        // Each listener captures this row's product. Resetting them on every bind stops a recycled
        // row from acting on the product it showed before.
        stateButton.setOnClickListener(v -> listener.onUpdateState(product));
        convertView.findViewById(R.id.btnEdit).setOnClickListener(v -> listener.onEdit(product));
        convertView.findViewById(R.id.btnDelete).setOnClickListener(v -> listener.onDelete(product));
        return convertView;
    }
}
