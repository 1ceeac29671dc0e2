/*
 * Action sheet choice that sets AfterSalesActivity's sale type to 2 and shows its label, ignoring
 * which.
 */
package com.ralmerex.home;

import com.ralmerex.myview.ActionSheet;

class RepairListener implements ActionSheet.ActionSheetListener {

    final AfterSalesActivity activity;

    RepairListener(AfterSalesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int which) {
        activity.saleType = 2;
        activity.saleMatterView.setText("返修");
    }
}
