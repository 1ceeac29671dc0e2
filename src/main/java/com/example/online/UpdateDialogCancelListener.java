/*
 * Cancel button handler: dismisses the update dialog and finishes its activity without installing.
 */
package com.example.online;

import android.app.Dialog;
import android.view.View;

class UpdateDialogCancelListener implements android.view.View.OnClickListener {

	final UpdateDialogActivity activity;
	private final Dialog dialog;

	UpdateDialogCancelListener(UpdateDialogActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the activity finishes, so its window is not left
		// attached.
		dialog.dismiss();
		activity.finish();
	}

}
