/*
 * Behaves exactly like RefundOnlyListener for AfterSalesActivity and adds nothing.
 */
package com.ralmerex.home;

class DefaultRefundOnlyListener extends RefundOnlyListener {

    DefaultRefundOnlyListener(AfterSalesActivity activity) {
        super(activity);
    }
}
