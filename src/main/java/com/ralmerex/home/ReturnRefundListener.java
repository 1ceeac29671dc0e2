/*
 * Action sheet choice that sets AfterSalesActivity's sale type to 0 and shows its label, ignoring
 * which.
 */
package com.ralmerex.home;

import com.ralmerex.myview.ActionSheet;

class ReturnRefundListener implements ActionSheet.ActionSheetListener {

    final AfterSalesActivity activity;

    ReturnRefundListener(AfterSalesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int which) {
        activity.saleType = 0;
        activity.saleMatterView.setText("退货退款");
    }
}
