/*
 * ActionSheet listener that writes a sex code into EmployeeEditActivity.sex and its label into
 * sexText. The one-argument form uses "0" and 保密. The clicked index is ignored, because each
 * option gets its own listener.
 */
package com.ralmerex.store;

import com.ralmerex.myview.ActionSheet;

class SexSecretListener implements ActionSheet.ActionSheetListener {
    final EmployeeEditActivity activity;
    private final String sex, label;

    SexSecretListener(EmployeeEditActivity activity) {
        this(activity, "0", "保密");
    }

    SexSecretListener(EmployeeEditActivity activity, String sex, String label) {
        this.activity = activity;
        this.sex = sex;
        this.label = label;
    }

    @Override
    public void onClick(int index) {
        activity.sex = sex;
        activity.sexText.setText(label);
    }
}
