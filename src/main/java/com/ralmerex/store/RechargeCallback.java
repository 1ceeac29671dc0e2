/*
 * A PayCallback bound to the recharge screen's amount input, which stores "myRecharge" as the pay
 * flag.
 */
package com.ralmerex.store;

class RechargeCallback extends PayCallback {

	RechargeCallback(MyRechargeActivity activity) {
		super(activity, activity.priceInput, "myRecharge");
	}
}
