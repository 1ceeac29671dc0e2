/*
 * Loads the department list into EmployeesAdminActivity and sets its loadState. It sets 3 on
 * failure or when parsing yields null, 4 for an empty list, and 5 otherwise. A 401 failure also
 * goes to the session handler.
 */
package com.ralmerex.store;

import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;

import net.tsz.afinal.http.AjaxCallBack;

class LoadEmployeesCallback extends AjaxCallBack<Object> {
    final EmployeesAdminActivity activity;

    LoadEmployeesCallback(EmployeesAdminActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int errorNo, Object msg) {
        if (errorNo == 401) {
            SessionUtils.onUnauthorized(activity);
        }
        activity.loadState = 3;
    }

    @Override
    public void onSuccess(Object t) {
        activity.departments = JsonUtils.parseDepartmentList(t.toString());
        activity.loadState = activity.departments == null ? 3 : activity.departments.isEmpty() ? 4 : 5;
    }
}
