/*
 * Commits GoodsActivity's filter popup: the temporary switches, the typed price and length bounds
 * and the picked attribute values become the active filter, then the list refreshes.
 */
package com.ralmerex.home;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final GoodsActivity activity;

    ConfirmClickListener(GoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onlyNotReserved = activity.tempOnlyNotReserved;
        activity.onlyOwnShop = activity.tempOnlyOwnShop;
        activity.minPrice = activity.minPriceEdit.getText().toString().trim();
        activity.maxPrice = activity.maxPriceEdit.getText().toString().trim();
        activity.minLength = activity.minLengthEdit.getText().toString().trim();
        activity.maxLength = activity.maxLengthEdit.getText().toString().trim();
        activity.selectedAttrValues.clear();
        activity.selectedAttrValues.addAll(activity.tempSelectedValues);
        // filterAttrs is updated before dismiss because FilterPopupDismissListener copies it back
        // into attrs; in this order the confirmed state survives the dismiss.
        activity.filterAttrs.clear();
        activity.filterAttrs.addAll(activity.attrs);
        activity.filterPopup.dismiss();
        activity.onRefresh(activity.refreshLayout);
    }
}
