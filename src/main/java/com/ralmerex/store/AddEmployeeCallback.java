/*
 * After an employee is saved successfully, opens the employees admin screen.
 */
package com.ralmerex.store;

import android.content.Intent;

class AddEmployeeCallback extends ResultCallback {
    AddEmployeeCallback(EmployeeEditActivity activity) {
        super(activity);
    }

    @Override
    protected void onSuccess() {
        activity.startActivity(new Intent(activity, EmployeesAdminActivity.class));
    }
}
