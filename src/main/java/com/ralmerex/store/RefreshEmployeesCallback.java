package com.ralmerex.store;

class RefreshEmployeesCallback extends LoadEmployeesCallback {
    RefreshEmployeesCallback(EmployeesAdminActivity activity) {
        super(activity);
    }

    @Override
    public void a(Object t) {
        super.a(t);
        activity.adapter.setData(activity.departments);
    }
}
