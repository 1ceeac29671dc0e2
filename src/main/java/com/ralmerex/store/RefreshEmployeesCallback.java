/*
 * Loads the departments the same way as the initial load, then pushes the new list into the
 * visible adapter.
 */
package com.ralmerex.store;

class RefreshEmployeesCallback extends LoadEmployeesCallback {
    RefreshEmployeesCallback(EmployeesAdminActivity activity) {
        super(activity);
    }

    @Override
    public void onSuccess(Object t) {
        super.onSuccess(t);
        activity.adapter.setData(activity.departments);
    }
}
