/*
 * Simpler sort menu: position 0 clears sorting, 1-2 sort by price and 3 on by ctime, odd positions
 * descending and even ascending, e.g. 3 gives ctime desc, 2 price asc.
 */
package com.ralmerex.home;

import android.view.View;
import android.widget.AdapterView;

class SimpleOrderItemClickListener implements AdapterView.OnItemClickListener {
    final GoodsActivity activity;

    SimpleOrderItemClickListener(GoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.sortField = position == 0 ? null : position < 3 ? "price" : "ctime";
        activity.orderBy = position == 0 ? null : position % 2 == 1 ? "desc" : "asc";
        OrderItemClickListener.apply(activity, position);
    }
}
