/*
 * SexSecretListener fixed to code "1" with the label 男.
 */
package com.ralmerex.store;

class SexMaleListener extends SexSecretListener {
    SexMaleListener(EmployeeEditActivity activity) {
        super(activity, "1", "男");
    }
}
