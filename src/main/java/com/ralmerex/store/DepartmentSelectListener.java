/*
 * Dismisses the employees admin dialog and then opens the departments screen, so the dialog is not
 * left open behind it.
 */
package com.ralmerex.store;

import android.content.Intent;
import android.view.View;

import com.ralmerex.set.DepartmentsActivity;

class DepartmentSelectListener implements View.OnClickListener {
    final EmployeesAdminActivity activity;

    DepartmentSelectListener(EmployeesAdminActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        activity.startActivity(new Intent(activity, DepartmentsActivity.class));
    }
}
