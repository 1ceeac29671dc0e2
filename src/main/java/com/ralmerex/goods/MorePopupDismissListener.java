/*
 * Popup dismiss listener holding a GoodsInfoActivity; its onDismiss body performs no action.
 */
package com.ralmerex.goods;

import android.widget.PopupWindow;

class MorePopupDismissListener implements PopupWindow.OnDismissListener {
    final GoodsInfoActivity activity;

    MorePopupDismissListener(GoodsInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
    }
}
