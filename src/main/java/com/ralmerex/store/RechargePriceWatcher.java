/*
 * Applies the same two-decimal amount limit to the recharge screen's input.
 */
package com.ralmerex.store;

class RechargePriceWatcher extends PayPriceWatcher {

	RechargePriceWatcher(MyRechargeActivity activity) {
		super(activity.priceInput);
	}
}
