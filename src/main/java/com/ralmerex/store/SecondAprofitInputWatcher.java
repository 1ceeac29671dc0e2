/*
 * AprofitInputWatcher bound to activity.secondInput, which must already be assigned.
 */
package com.ralmerex.store;

class SecondAprofitInputWatcher extends AprofitInputWatcher {
    SecondAprofitInputWatcher(AprofitActivity activity) {
        super(activity, activity.secondInput);
    }
}
