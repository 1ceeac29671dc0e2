/*
 * SexSecretListener fixed to code "2" with the label 女.
 */
package com.ralmerex.store;

class SexFemaleListener extends SexSecretListener {
    SexFemaleListener(EmployeeEditActivity activity) {
        super(activity, "2", "女");
    }
}
