/*
 * Removes the selected look from the category label whenever the category popup closes, whether
 * through a pick or otherwise.
 */
package com.ralmerex.home;

import android.widget.PopupWindow;

class CatePopupDismissListener implements PopupWindow.OnDismissListener {
    final GoodsActivity activity;

    CatePopupDismissListener(GoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.cateText.setSelected(false);
    }
}
