/*
 * Opens OrderInfoActivity for the tapped order, passing its order id and the same action string
 * that PaymentWaitOrderFragment's receiver filters on.
 */
package com.ralmerex.home.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralmerex.util.PrefUtils;
import com.ralmerex.home.OrderInfoActivity;
import com.ralmerex.model.Order;

class PaymentWaitItemClickListener implements AdapterView.OnItemClickListener {
    final PaymentWaitOrderFragment fragment;

    PaymentWaitItemClickListener(PaymentWaitOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(fragment.getActivity(), OrderInfoActivity.class);
        intent.putExtra("order_id", fragment.orders.get(position).getOrder_id());
        intent.putExtra("action", "czy.ACTION_PAYMENT_WAIT");
        // The item id is added only when the stored type pref is -4 or -5. The position indexes
        // fragment.orders directly.
        if (PrefUtils.getInt("type", -1) == -4 || PrefUtils.getInt("type", -1) == -5) {
            intent.putExtra("item_id", fragment.orders.get(position).getItem_id());
        }
        fragment.startActivity(intent);
    }
}
