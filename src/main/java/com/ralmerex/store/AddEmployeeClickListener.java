/*
 * Click handler on the employees admin screen. It opens the employee editor with an intent that
 * carries no extras.
 */
package com.ralmerex.store;

import android.content.Intent;
import android.view.View;

class AddEmployeeClickListener implements View.OnClickListener {
    final EmployeesAdminActivity activity;

    AddEmployeeClickListener(EmployeesAdminActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, EmployeeEditActivity.class));
    }
}
