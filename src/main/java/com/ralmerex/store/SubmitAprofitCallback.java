/*
 * Plain ResultCallback: a "Success" result toasts and finishes AprofitActivity.
 */
package com.ralmerex.store;

class SubmitAprofitCallback extends ResultCallback {
    SubmitAprofitCallback(AprofitActivity activity) {
        super(activity);
    }
}
