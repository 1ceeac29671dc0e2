/*
 * Applies a category chosen in GoodsActivity's category popup: it stores the index, id and name,
 * marks the row, closes the popup, drops the attribute filters and length bounds of the old
 * category, reloads attributes unless parentCateId is -1, and refreshes the goods list.
 */
package com.ralmerex.home;

import android.view.View;
import android.widget.AdapterView;

class CateItemClickListener implements AdapterView.OnItemClickListener {
    final GoodsActivity activity;

    CateItemClickListener(GoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.cateIndex = position;
        activity.cateId = activity.cateList.get(position).getCate_id();
        activity.cateText.setText(activity.cateList.get(position).getCate_name());
        activity.cateAdapter.setSelectedPosition(position);
        activity.catePopup.dismiss();
        activity.attrs.clear();
        activity.selectedAttrValues.clear();
        activity.minLength = null;
        activity.maxLength = null;
        // With parentCateId -1 no attributes are fetched, so the attribute filter stays empty
        // after the clear above.
        if (activity.parentCateId != -1) {
            activity.loadCateAttrs();
        }
        activity.onRefresh(activity.refreshLayout);
    }
}
