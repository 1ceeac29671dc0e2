/*
 * Applies a sort choice from GoodsActivity's order popup, setting at most one sort field from the
 * clicked position, clearing the others, and then refreshing the list.
 */
package com.ralmerex.home;

import android.view.View;
import android.widget.AdapterView;

class OrderItemClickListener implements AdapterView.OnItemClickListener {
    final GoodsActivity activity;

    OrderItemClickListener(GoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Even positions sort descending, odd ascending, e.g. 2 gives orderBy desc, 3 orderBy asc,
        // 6 lfPriceOrderBy desc; position 1 always uses starlev desc and 0 clears every field.
        String order = position % 2 == 0 ? "desc" : "asc";
        activity.orderBy = position == 2 || position == 3 ? order : null;
        activity.starlevOrderBy = position == 1 ? "desc" : null;
        activity.ctimeOrderBy = position == 4 || position == 5 ? order : null;
        activity.lfPriceOrderBy = position == 6 || position == 7 ? order : null;
        apply(activity, position);
    }

    /**
     * Shared with SimpleOrderItemClickListener: marks the row, copies its label to the order text,
     * closes the popup and reloads.
     */
    static void apply(GoodsActivity activity, int position) {
        activity.orderAdapter.setSelectedPosition(position);
        activity.orderbyText.setText(activity.orderAdapter.getItem(position));
        activity.orderPopup.dismiss();
        activity.onRefresh(activity.refreshLayout);
    }
}
