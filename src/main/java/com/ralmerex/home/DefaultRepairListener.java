/*
 * Behaves exactly like RepairListener for AfterSalesActivity and adds nothing.
 */
package com.ralmerex.home;

class DefaultRepairListener extends RepairListener {

    DefaultRepairListener(AfterSalesActivity activity) {
        super(activity);
    }
}
