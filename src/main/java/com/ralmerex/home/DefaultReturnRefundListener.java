/*
 * Behaves exactly like ReturnRefundListener for AfterSalesActivity and adds nothing.
 */
package com.ralmerex.home;

class DefaultReturnRefundListener extends ReturnRefundListener {

    DefaultReturnRefundListener(AfterSalesActivity activity) {
        super(activity);
    }
}
