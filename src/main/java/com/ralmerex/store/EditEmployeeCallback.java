/*
 * Has the same success behaviour as AddEmployeeCallback, returning to the employees admin screen.
 */
package com.ralmerex.store;

class EditEmployeeCallback extends AddEmployeeCallback {
    EditEmployeeCallback(EmployeeEditActivity activity) {
        super(activity);
    }
}
