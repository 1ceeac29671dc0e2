/*
 * Opens OrderInfoActivity for the tapped row of DeliverWaitOrderFragment. It passes the order id
 * and the czy.ACTION_DELIVER_WAIT action name, not the all-orders action used by
 * OrderAllItemClickListener.
 */
package com.ralmerex.home.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralmerex.home.OrderInfoActivity;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.PrefUtils;
import com.example.online.R;

class OrderItemClickListener implements AdapterView.OnItemClickListener {

    final DeliverWaitOrderFragment fragment;

    OrderItemClickListener(DeliverWaitOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(R.string.not_network);
        } else {
            Intent intent = new Intent(fragment.getActivity(), OrderInfoActivity.class);
            // position indexes fragment.orders, which PageLoadCallback and LoadMoreHandler replace
            // or extend alongside the adapter, so the two stay aligned.
            intent.putExtra("order_id", fragment.orders.get(position).getOrder_id());
            intent.putExtra("action", "czy.ACTION_DELIVER_WAIT");
            // The item id is added only for user types -4 and -5.
            if (PrefUtils.getInt("type", -1) == -4
                    || PrefUtils.getInt("type", -1) == -5) {
                intent.putExtra("item_id", fragment.orders.get(position).getItem_id());
            }
            fragment.startActivity(intent);
        }
    }
}
