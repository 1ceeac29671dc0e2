/*
 * Closes the employees admin screen's dialog and does nothing else.
 */
package com.ralmerex.store;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final EmployeesAdminActivity activity;

    CancelClickListener(EmployeesAdminActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
