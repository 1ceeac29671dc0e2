/*
 * Action sheet choice that sets AfterSalesActivity's sale type to 1 and shows its label; the which
 * index is ignored.
 */
package com.ralmerex.home;

import com.ralmerex.myview.ActionSheet;

class RefundOnlyListener implements ActionSheet.ActionSheetListener {

    final AfterSalesActivity activity;

    RefundOnlyListener(AfterSalesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int which) {
        activity.saleType = 1;
        activity.saleMatterView.setText("仅退款");
    }
}
