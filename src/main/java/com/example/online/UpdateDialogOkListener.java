/*
 * Ok button handler: launches the package installer on the activity's APK path, then dismisses the
 * dialog and finishes the activity, leaving the installer on screen.
 */
package com.example.online;

import android.app.Dialog;
import android.view.View;

class UpdateDialogOkListener implements android.view.View.OnClickListener {

	final UpdateDialogActivity activity;
	private final Dialog dialog;

	UpdateDialogOkListener(UpdateDialogActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.installApk();
		dialog.dismiss();
		activity.finish();
	}

}
