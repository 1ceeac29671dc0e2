/*
 * When the filter popup closes, clears the filter label's selected look and resets attrs to the
 * last confirmed snapshot, discarding edits made since ConfirmClickListener ran.
 */
package com.ralmerex.home;

import android.widget.PopupWindow;

class FilterPopupDismissListener implements PopupWindow.OnDismissListener {
    final GoodsActivity activity;

    FilterPopupDismissListener(GoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.filterText.setSelected(false);
        activity.attrs.clear();
        activity.attrs.addAll(activity.filterAttrs);
    }
}
