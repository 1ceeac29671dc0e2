/*
 * A long press on any employee row opens the department dialog. The row position is not used, and
 * returning true consumes the press.
 */
package com.ralmerex.store;

import android.view.View;
import android.widget.AdapterView;

class EmployeeLongClickListener implements AdapterView.OnItemLongClickListener {
    final EmployeesAdminActivity activity;

    EmployeeLongClickListener(EmployeesAdminActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.showDepartmentDialog();
        return true;
    }
}
