/*
 * AprofitInputWatcher bound to activity.thirdInput, which must already be assigned.
 */
package com.ralmerex.store;

class ThirdAprofitInputWatcher extends AprofitInputWatcher {
    ThirdAprofitInputWatcher(AprofitActivity activity) {
        super(activity, activity.thirdInput);
    }
}
