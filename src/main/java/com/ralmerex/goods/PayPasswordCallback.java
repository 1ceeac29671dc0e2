/*
 * Relays the pay popup's password events to OrderPayActivity; on entry or dismissal the dialog is
 * dismissed and its reference cleared.
 */
package com.ralmerex.goods;

import android.content.Intent;

import com.ralmerex.set.PaymentPwdActivity;
import com.ralmerex.util.PayPopup;

class PayPasswordCallback implements PayPopup.PayPasswordListener {
	final OrderPayActivity activity;

	PayPasswordCallback(OrderPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPasswordEntered(String password) {
		activity.payDialog.dismiss();
		activity.payDialog = null;
		// Balance payment runs only after the dialog is gone and payDialog is null.
		activity.payWithBalance(password);

	}

	@Override
	public void onPasswordDialogDismissed() {
		activity.payDialog.dismiss();
		activity.payDialog = null;
	}

	@Override
	public void onSetPasswordRequested() {
		activity.startActivity(new Intent(activity, PaymentPwdActivity.class));
	}
	
}
